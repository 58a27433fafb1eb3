/*
 * Tracks the most recently timestamped scene shared over the bus and reports it to a listener.
 * init or initWithScene creates a BusNode, and after each join that node subscribes to
 * "scene.c.update". Each update is parsed and compared by time against the saved scene, and the
 * saved scene is then passed to sceneListener. requestFocus sends a new scene stamped with the
 * current time on the same topic, so init must have run first.
 */
package app.scene;

import app.bus.node.BusNode;
import app.bus.node.callback.JoinListener;
import app.bus.node.callback.MessageHandler;
import app.util.callback.Callback;
import app.util.log.Logger2;

import com.quavador.tvui.kit.util.json.JsonException;
import com.quavador.tvui.kit.util.json.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class SceneManager {

    private static final String TAG = "a";
    private String savedScene;
    private long savedTime;
    private String savedSimpleTime;

    BusNode busNode = null;
    Callback sceneListener = null;
    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    /**
     * Holder idiom: the instance is created when getInstance first loads this class, and class
     * initialization makes that creation happen only once.
     */
    static class InstanceHolder {
        static SceneManager instance = new SceneManager();
    }

    public static SceneManager getInstance() {
        return InstanceHolder.instance;
    }


    public void init(){
        initWithScene("");
    }
    public void initWithScene(String target){
        Logger2.info(TAG,"init()");
        initBus(target);
    }
    private void initBus(String target){
        // A second init only logs a warning; it still creates a new BusNode and replaces the
        // field.
        if (this.busNode!=null){
            Logger2.warn(TAG,"mAIObject already inited!");
        }

        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        String callerClassName =  stackElements[1].getClassName();
        // Uses the class at index 1 of the current stack trace, minus its package, as the node
        // name, so "app.scene.SceneManager" gives "SceneManager". A name with no dot is kept
        // whole, because lastIndexOf returns -1.
        String busNodeName = callerClassName.substring(callerClassName.lastIndexOf(".")+1);

        if (null != busNodeName && !busNodeName.isEmpty()) {
            if(null!=target&&!target.isEmpty()){
                this.busNode = new BusNode(busNodeName,target);
            }else{
                this.busNode = new BusNode(busNodeName);
            }
        }else{
            this.busNode = new BusNode();
        }
        // The subscription is made inside the join callback, so it is made again on every join.
        this.busNode.setJoinListener(new JoinListener() {
            @Override
            public void onJoin() {
                ArrayList<String> tlist = new ArrayList<String>();
                String m_scene_updated = "scene.c.update";

                tlist.add(m_scene_updated);
                busNode.subscribeMessages(tlist, new MessageHandler() {
                    @Override
                    public void onMessage(String command, String data) {
                        Logger2.info(TAG,"onMessage() message:"+command+" data:"+data);

                        switch (command) {
                            case "scene.c.update": {
                                // Without a listener the update is ignored entirely, including the
                                // saved-scene bookkeeping.
                                if(sceneListener == null){
                                    break;
                                }

                                String result = null;
                                long time = 0;
                                String simpleTime = null;
                                try {
                                    JsonObject json = new JsonObject(data);
                                    result = json.getString("scene");
                                    time = json.getLong("time");
                                    simpleTime = timeFormat.format(time);
                                    Logger2.info(TAG,"onMessage() scene:" + result+" simpleTime:"+simpleTime);

                                    // Only a strictly newer time replaces the saved scene. For
                                    // example, with "A" saved at 2000, a "B" update at 1500 or
                                    // 2000 leaves "A" saved.
                                    if(time>savedTime){
                                        savedTime = time;
                                        savedScene = result;
                                        savedSimpleTime = simpleTime;
                                    }

                                } catch (JsonException e) {
                                    e.printStackTrace();
                                    Logger2.error(TAG,"onMessage() e:"+e.getMessage());
                                } finally {
                                    // Both branches report savedScene and differ only in the log.
                                    // In the example above, "B" differs from "A", so "A" is
                                    // reported. After a parse failure savedScene is still
                                    // reported, and it stays null until a valid update arrives.
                                    if(savedScene!=null&&!savedScene.isEmpty()&&!savedScene.equals(result)){
                                        Logger2.info(TAG,"setMessageObserver() send old data because mSavaSimpleTime："+savedSimpleTime+" >=simpleTime："+simpleTime+" mSaveScene:"+savedScene);
                                        sceneListener.onResult(savedScene);
                                    }else{
                                        Logger2.info(TAG,"setMessageObserver() send new data mSaveScene:"+savedScene);
                                        sceneListener.onResult(savedScene);
                                    }
                                }

                                break;
                            }
                        }
                    }
                });
            }
        });
    }


    public void requestFocus(String scene){
        if(this.busNode == null){
            throw  new RuntimeException("first init!");
        }

        long time = System.currentTimeMillis();
        String simpleTime = timeFormat.format(time);
        Logger2.info(TAG,"requestFocus() scene:"+scene+" time:"+simpleTime);

        JsonObject json = new JsonObject();
        try {
            json.put("scene", scene);
            json.put("time", time);
        } catch (JsonException e) {
            Logger2.error(TAG,"publishScence() e:"+e.getMessage());
            e.printStackTrace();
        }finally {
            // Sending sits in finally, so the update goes out even if a put failed, carrying
            // whatever fields were set.
            busNode.send("scene.c.update",json.toJsonString());
        }
    }

}
