/*
 * Turns a parsed topic page into a list of videos. The base handler deserializes the response into
 * a TopicsList. Each row is then copied into a new VideoEntity, and the page's payload is replaced
 * by a VideoListEntity holding them. Every entity takes the list header's description as its own,
 * plus fixed defaults for play time, latest, progress and episode number.
 */
package com.lorbenix.animation.video;

import android.text.TextUtils;

import com.meldarex.android.common.http.internal.PageData;
import com.meldarex.android.common.http.internal.PageDataHandler;
import com.lorbenix.animation.model.TopicsList;
import com.lorbenix.animation.model.TopicsListEntity;
import com.lorbenix.animation.model.VideoEntity;
import com.lorbenix.animation.model.VideoListEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class VideoTopicHandler extends PageDataHandler<TopicsList> {
    public VideoTopicHandler(){
        super((Type) TopicsList.class);
    }

    @Override
    public PageData handle(String data) throws Exception {
        PageData pageData = super.handle(data);


        // A null result from the base handler is passed straight back.
        if(pageData == null) return null;


        TopicsList topicsList = (TopicsList) pageData.getT();
        if(topicsList != null){

            List<TopicsListEntity> topicsListEntities = topicsList.getRows();

            String info = topicsList.getHeadinfo().getDesc();
            // Debug output to standard output only; it does not affect the result.
            System.out.println("================== " + Thread.currentThread().getStackTrace()[2].getClassName() + " ===============");
            System.out.println("info is " + info);

            // When rows are null the page keeps its TopicsList payload, so callers can receive
            // either payload type.
            if(topicsListEntities != null){
                VideoListEntity videoListEntity = new VideoListEntity();
                List<VideoEntity> videoEntities = new ArrayList<>();
                for(TopicsListEntity entity : topicsListEntities){

                    VideoEntity videoEntity = new VideoEntity();
                    if(!TextUtils.isEmpty(entity.getTvid())){
                        // A tvid that is not an integer is skipped silently, leaving the entity's
                        // default tvid.
                        try{
                            videoEntity.setTvid(Integer.parseInt(entity.getTvid()));
                        }catch(Exception e){}
                    }
                    videoEntity.setDomain(entity.getDomain());
                    videoEntity.setLastplaytime(0l);
                    videoEntity.setLatest(0);
                    videoEntity.setM3u8(entity.getM3u8());
                    videoEntity.setPicurl(entity.getPic());
                    videoEntity.setProgress(0.0);
                    videoEntity.setUrl(entity.getLink());
                    videoEntity.setTitle(entity.getTitle());
                    videoEntity.setTvnumber(-1);
                    videoEntity.setDesc(info);


                    videoEntities.add(videoEntity);
                }
                videoListEntity.setRows(videoEntities);
                pageData.setT(videoListEntity);
            }
        }
        return pageData;
    }
}
