/*
 * Posted by FileLoadTask after new files are stored. It redraws the list, then passes the loaded
 * path to MyApplication.setRemotePath under the adapter's key.
 */
package dalmeza.com.dalmeza.ui.adapters;

import dalmeza.com.dalmeza.ui.MyApplication;

class LoadSuccessTask implements Runnable {
    LoadSuccessTask(FileLoadTask loader) {
        this.loader =loader;
    }
    final FileLoadTask loader;
    @Override
    public void run() {
        loader.adapter.notifyDataSetChanged();
        MyApplication.setRemotePath(loader.adapter.context, loader.adapter.getKey(), loader.path);
    }
}
