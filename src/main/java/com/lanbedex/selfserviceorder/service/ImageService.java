/*
 * Background service that fills in image sizes for a list of TopicData. startService serialises
 * the list to JSON together with a position and starts the service. onHandleIntent runs on the
 * IntentService worker thread, rebuilds the list and loads each image URL synchronously to record
 * its width and height. It then posts a TopicEvent carrying the updated list and position on the
 * default EventBus, or posts the string "finish" when the list is empty.
 */
package com.lanbedex.selfserviceorder.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImageService extends IntentService {
    /**
     * Android instantiates services through a public no-argument constructor; the empty string
     * only names the worker thread.
     */
    public ImageService() {
        this("");
    }

    public ImageService(String name) {
        super(name);
    }

    public static void startService(Context context, List<TopicData> list, int position) {
        Intent intent = new Intent(context, ImageService.class);
        // The list travels as a JSON string extra, and the receiving side parses it back with a
        // matching TypeToken.
        intent.putExtra("data", new Gson().toJson(list));
        intent.putExtra("index", position);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String data = intent.getStringExtra("data");
        // A missing position arrives as -1 and is passed through to the event unchanged.
        int index = intent.getIntExtra("index", -1);
        List<TopicData> list = new Gson().fromJson(data, new TypeToken<List<TopicData>>() {
        }.getType());
        handleTopicData(list, index);

    }

    private void handleTopicData(List<TopicData> list, int index) {
        if(list.size()==0) {
            EventBus.getDefault().post("finish");
        } else {
            for (TopicData topicData : list) {
                Bitmap bitmap = ImageLoader.load(this, topicData.getActionAndImageBean().getImageUrl());
                // An image that fails to load leaves that item's width and height as they were.
                if (bitmap != null) {
                    topicData.setWidth(bitmap.getWidth());
                    topicData.setHeight(bitmap.getHeight());
                }

            }
            // Subscribers receive the same deserialised objects, now carrying the measured sizes,
            // plus the original position.
            EventBus.getDefault().post(new TopicEvent(list, index));
        }
    }
}
