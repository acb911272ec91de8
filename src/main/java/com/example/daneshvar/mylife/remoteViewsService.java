package com.example.daneshvar.mylife;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class remoteViewsService extends RemoteViewsService{

    /**
     * Each request intent gets its own factory, so EXTRA_DATE in that intent decides whether one
     * day or a month is listed.
     */
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent){//returns remoteviewsfactory class
       //when it to be called it creates a remoteviewsfactory class

        return new remoteViewsFactory(this.getApplicationContext(),intent);
    }
}
