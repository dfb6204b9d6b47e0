/*
 * Holds one discovered VLC host as read from an availability broadcast, and identifies it by a
 * string built from host, port and password.
 */
package dalmeza.com.dalmeza.mediarouter.providers.vlc;

import android.content.Intent;

public class VlcHost
{

    final VlcRouteProvider provider;
    public String host;
    public String port;
    public String password;
    public String localAddress;
    public int volume;
    public int apiVersion;
    public String versionName;
    public boolean wrongPassword;
    public boolean passwordRequired;

    public VlcHost(VlcRouteProvider provider, Intent intent)
    {
        this.provider = provider;
        host = intent.getStringExtra("hostname");
        port = intent.getStringExtra("port");
        password = intent.getStringExtra("http_password");
        localAddress = intent.getStringExtra("local_ip_address");
        // When extras are missing, volume falls back to 0, API version to 1 and both password
        // flags to false.
        volume = intent.getIntExtra("current_volume", 0);
        apiVersion = intent.getIntExtra("api_version", 1);
        versionName = intent.getStringExtra("version_name");
        wrongPassword = intent.getBooleanExtra("wrong_password", false);
        passwordRequired = intent.getBooleanExtra("password_required", false);
    }

    public String getId()
    {
        return (new StringBuilder()).append("VLC_READY/").append(host).append(":").append(port).append("/").append(password).toString();
    }

    /**
     * Equality compares ids only, so volume, version and the password flags play no part.
     */
    public boolean equals(Object obj)
    {
        return getId().equals(((VlcHost)obj).getId());
    }
}
