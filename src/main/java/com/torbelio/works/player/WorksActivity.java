/*
 * Lists the files in the works directory, plays one in a PlayerDialog on tap, and sends one
 * through FileSender on long press. onCreate sets the layout, records the activity, builds the
 * list and its adapter in initView, then loads the data in initData. The same list is given to the
 * adapter and indexed by both click handlers, so row positions and list positions match.
 */
package com.torbelio.works.player;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.torbelio.works.PathManager;
import com.torbelio.works.R;
import com.torbelio.works.send.FileSender;
import com.torbelio.works.wav.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WorksActivity extends Activity {


    private ListView lvFiles;

    private WorkAdapter adapter;

    private File audiofile = new File(PathManager.getWorksPath());

    private List<File> adapterList = new ArrayList<>();

    private Activity mActicty;

    /**
     * audiofile is always non-null here, so the directory object is rebuilt from PathManager on
     * each call and passed to FileUtil.createFileNew before it is listed.
     */
    private void initData() {
        if (audiofile != null) {
            audiofile = new File(PathManager.getWorksPath());
        }
        FileUtil.createFileNew(audiofile);
        // The result may be null; the adapter then shows no rows.
        adapterList = loadAudioFileData();
        adapter.setData(adapterList);
    }


    private void initView() {
        lvFiles = (ListView) findViewById(R.id.lv_files);
        adapter = new WorkAdapter(this);
        lvFiles.setAdapter(adapter);
        lvFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter displays.
                play(adapterList.get(position).getPath());
            }
        });
        lvFiles.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // mActicty is set in onCreate before initView runs, so it is non-null here.
                FileSender.sendFile(mActicty, adapterList.get(position));
                return true;
            }
        });
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void play(String path) {
        new PlayerDialog(this, path).builder().show();
    }

    public List<File> loadAudioFileData() {
        // listFiles returns null when the path is not a directory or cannot be read.
        File[] files = audiofile.listFiles();
        Log.e("audiofile", audiofile.getAbsolutePath());
        if (files == null) {
            // The toast asks the user to check read and write permissions.
            Toast.makeText(mActicty, "请检查读写权限！", Toast.LENGTH_LONG).show();
            return null;
        }

        List<File> list = DateManager.deleteUnwantedFile(files);
        // The cast requires deleteUnwantedFile to return an ArrayList; the result is sorted by
        // comparatorFileUp with mode 2.
        list = DateManager.comparatorFileUp((ArrayList<File>) list, 2);
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_audio_file);
        // Assigned before initView and initData, since the click handlers and the toast use it.
        mActicty = this;
        initView();
        // initData calls adapter.setData, so it must come after initView creates the adapter.
        initData();
    }
}
