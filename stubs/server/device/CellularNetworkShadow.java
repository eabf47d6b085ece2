package device;

import android.net.Network;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetwork;

/**
 * Stand-in for the device's cellular radio under Robolectric: a connection opened on a granted
 * Network goes out over the host's own network, as the radio would carry it on a phone.
 */
@Implements(Network.class)
public class CellularNetworkShadow extends ShadowNetwork {

    @Implementation
    protected URLConnection openConnection(URL url) throws IOException {
        return url.openConnection();
    }
}
