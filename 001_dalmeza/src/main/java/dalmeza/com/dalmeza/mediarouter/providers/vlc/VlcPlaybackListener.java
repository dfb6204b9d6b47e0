/*
 * Relays player events from a route controller back to the provider: a volume change updates the
 * cached host and republishes routes, and a state change pushes a session update.
 */
package dalmeza.com.dalmeza.mediarouter.providers.vlc;

class VlcPlaybackListener
    implements StateListener
{

    final VlcRouteController controller;
    final VlcRouteProvider provider;

    VlcPlaybackListener(VlcRouteController controller, VlcRouteProvider provider)
    {
        this.controller = controller;
        this.provider = provider;
    }

    @Override
    public void onVolumeChanged()
    {
        // The route id doubles as the key in provider.hosts, so a route whose host was removed is
        // skipped.
        if (controller.provider.hosts.containsKey(controller.routeId))
        {
            ((VlcHost)controller.provider.hosts.get(controller.routeId)).volume = controller.playback.getVolume();
            controller.provider.scheduleUpdate();
        }
    }

    @Override
    public void onStateChanged()
    {
        controller.sendSessionUpdate("1");
    }
}
