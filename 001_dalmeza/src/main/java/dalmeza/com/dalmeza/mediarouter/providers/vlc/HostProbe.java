/*
 * Probes one host and port for a VLC HTTP interface, and broadcasts a local availability change
 * when the result differs from what was announced before. run fills an intent with the extras that
 * VlcHost later reads back. It then opens and closes a TCP socket as a quick reachability check,
 * and only after that asks for playback status and, when needed, the root page. A responding host
 * is recorded in foundHosts under the key address/password. The intent is broadcast when a new
 * host answers, or when a known key stops answering or can't be reached.
 */
package dalmeza.com.dalmeza.mediarouter.providers.vlc;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import dalmeza.com.dalmeza.image.HttpResponse;
import dalmeza.com.dalmeza.image.MediaUtils;
import dalmeza.com.dalmeza.playback.PlaybackStatus;
import dalmeza.com.dalmeza.playback.VlcRemote;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

class HostProbe implements Runnable
{

    final List foundHosts;
    final String host;
    final InetAddress address;
    final DiscoveryThread owner;
    final List knownRoutes;
    final String port;
    final Context context;
    HostProbe(DiscoveryThread owner, String host, String port, InetAddress address, List foundHosts, List knownRoutes, Context context)
    {
        this.owner = owner;
        this.host = host;
        this.port = port;
        this.address = address;
        this.foundHosts = foundHosts;
        this.knownRoutes = knownRoutes;
        this.context = context;
    }

    public void run()
    {
        String pwd;
        boolean shouldSend;
        // The password comes from the owner when the probe runs, and it becomes part of every key
        // this probe builds.
        pwd = owner.httpPassword;
        shouldSend = false;
        Intent intent = new Intent();
        intent.putExtra("hostname", host);
        intent.putExtra("port", port);
        intent.putExtra("http_password", pwd);
        intent.putExtra("local_ip_address", address.getHostAddress());
        // Precondition: port must parse as an int. This parse and the socket address are built
        // before the try block.
        InetSocketAddress socketAddress = new InetSocketAddress(host, Integer.valueOf(port).intValue());
        // When the owner has asked for a restart, the probe quits before any network traffic and
        // broadcasts nothing.
        if (owner.restartRequested)
            return;
        try
        {
            Socket socket = new Socket();

            // The connect uses a 2000 ms timeout. A refused or timed-out connection throws into
            // the catch block, so the slower HTTP calls with 20000 ms timeouts are skipped.
            socket.connect(socketAddress, 2000);
            socket.close();
            PlaybackStatus status = VlcRemote.fetchStatusNow(host, port, pwd, 20000);
            // VLC 3 with no password answers the status with 404: only its root page, a 403, names
            // the password option.
            if (!status.isActive())
            {
                HttpResponse rootPage = MediaUtils.fetchWithAuth("http://" + host + ":" + port + "/", pwd, 20000);
                status.passwordRequired |= rootPage.statusCode == HttpURLConnection.HTTP_FORBIDDEN && rootPage.body.contains("--http-password");
            }
            // A host that asks for a password, or rejects the one given, still counts as found;
            // RouteUpdater shows it as a password prompt route.
            if (status.isActive() || status.passwordRequired || status.wrongPassword)
            {
                // Every responding host is recorded here, even one that was already announced. The
                // key must use the same format as the entries in knownRoutes.
                foundHosts.add((new StringBuilder()).append(socketAddress.toString()).append("/").append(pwd).toString());
                // Only hosts not announced yet are reported as available
                if (!knownRoutes.contains((new StringBuilder()).append(socketAddress.toString()).append("/").append(pwd).toString()))
                {
                    intent.putExtra("current_volume", status.getVolume());
                    intent.putExtra("password_required", status.passwordRequired);
                    intent.putExtra("wrong_password", status.wrongPassword);
                    intent.putExtra("api_version", status.getApiVersion());
                    intent.putExtra("version_name", status.getVersion());
                    intent.setAction("dalmeza.com.dalmeza.vlc.ACTION_VLC_AVAILABLE");
                    shouldSend = true;
                }
            } else
            if (knownRoutes.contains((new StringBuilder()).append(socketAddress.toString()).append("/").append(pwd).toString()))
            {
                // The not-available intent keeps the hostname, port and password extras, which
                // VlcStatusReceiver turns back into the route id to remove.
                intent.setAction("dalmeza.com.dalmeza.vlc.ACTION_VLC_NOT_AVAILABLE");
                shouldSend = true;
            }
        }
        catch (Exception exception)
        {
            // An unreachable host that was announced before is withdrawn
            if (knownRoutes.contains((new StringBuilder()).append(socketAddress.toString()).append("/").append(pwd).toString()))
            {
                intent.setAction("dalmeza.com.dalmeza.vlc.ACTION_VLC_NOT_AVAILABLE");
                shouldSend = true;
            }
        }

        if (shouldSend)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
