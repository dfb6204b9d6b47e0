/*
 * Worker-thread job that lists a remote directory through VlcRemote.browse using the adapter's
 * connection settings. A non-null list is stored in the adapter with its path, then
 * LoadSuccessTask is posted. A null result posts LoadErrorTask and changes nothing.
 */
package dalmeza.com.dalmeza.ui.adapters;

import dalmeza.com.dalmeza.playback.VlcRemote;

import java.util.List;

class FileLoadTask implements Runnable {


    final RemoteFilesAdapter adapter;
    final String path;

    FileLoadTask(RemoteFilesAdapter adapter, String path) {
        this.adapter=adapter;
        this.path=path;
    }

    @Override
    public void run() {
        List files=VlcRemote.browse(adapter.host,adapter.port,adapter.password,path,10000);
        if(files!=null) {
            adapter.loadedPath=path;
            adapter.files = files;
            adapter.handler.post(new LoadSuccessTask(this));
        }else{
            adapter.handler.post(new LoadErrorTask(this));
        }
    }
}
