/*
 * Binder returned by DalmeZaService.onBind; it carries that service instance to bound clients.
 */
package dalmeza.com.dalmeza.playback;

import android.os.Binder;

public class ServiceBinder extends Binder {
	public ServiceBinder(DalmeZaService service) {
        this.service = service;
    }

    final DalmeZaService service;
}
