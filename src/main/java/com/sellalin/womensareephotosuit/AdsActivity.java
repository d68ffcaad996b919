/*
 * Builds the exit screen's two lists from the ads JSON that AppUtility keeps. loadAppList parses
 * each entry into an AdsModel and keeps them in trendyList, then copies them into randomList and
 * shuffles that copy. It attaches one adapter per list. Touches on either list go through
 * RecyclerItemClickListener, and the position is looked up in the list that backs that
 * RecyclerView, so each list must stay in step with its adapter. A tapped app is opened by handing
 * its android_link to whatever app handles ACTION_VIEW for it.
 */
package com.sellalin.womensareephotosuit;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellalin.womensareephotosuit.adapter.RandomAdsAdapter;
import com.sellalin.womensareephotosuit.adapter.TrenadyAppAdapter;
import com.sellalin.womensareephotosuit.helper.RecyclerItemClickListener;
import com.sellalin.womensareephotosuit.model.AdsModel;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The exit screen: lists the apps of the stored ads JSON, trending in their order and again in a
 * random order. Exit returns RESULT_OK, which finishes the menu; No goes back to it.
 */
public class AdsActivity extends BaseActivity {

    private RecyclerView recyclerTrendyApps, recyclerRandomApps;
    private Button btnExit, btnNo;
    /**
     * Filled only by loadAppList. The adapters and the click handlers share these list objects, so
     * the index a click reports matches the row shown.
     */
    ArrayList<AdsModel> trendyList = new ArrayList<>();
    ArrayList<AdsModel> randomList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_activity);
        initComponent();
        initAddListner();
        loadAppList();
    }

    @Override
    protected void initComponent() {
        recyclerTrendyApps = findViewById(R.id.recyclerTrendyApps);
        recyclerRandomApps = findViewById(R.id.recyclerRandomApps);
        btnExit = findViewById(R.id.btnExit);
        btnNo = findViewById(R.id.btnNo);
        recyclerTrendyApps.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerRandomApps.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initAddListner() {
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        recyclerTrendyApps.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerTrendyApps, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openAppLink(trendyList.get(position));
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        recyclerRandomApps.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerRandomApps, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openAppLink(randomList.get(position));
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    /**
     * Any app able to view the link's Uri can take it; when none can, the exception is only logged
     * and the screen stays as it is.
     */
    private void openAppLink(AdsModel model) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getAndroid_link())));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the "data" array of the stored ads JSON; a missing or broken JSON leaves both lists
     * empty.
     */
    private void loadAppList() {
        try {
            // getJSONArray throws if "data" is missing, which jumps to the catch with nothing
            // added. optString below returns an empty string for a missing field instead of
            // failing.
            JSONArray data = new JSONObject(appUtility.getAdsJson()).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject object = data.getJSONObject(i);
                AdsModel model = new AdsModel();
                model.setApp_id(object.optString("app_id"));
                model.setApp_name(object.optString("app_name"));
                model.setApp_logo(object.optString("app_logo"));
                model.setApp_size(object.optString("app_size"));
                model.setBanner_image(object.optString("banner_image"));
                model.setRating(object.optString("rating"));
                model.setDownload(object.optString("download"));
                model.setAndroid_link(object.optString("android_link"));
                // Each model is added as soon as it is built, so a JSONException at a later
                // element keeps the entries read before it.
                trendyList.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the try even when parsing failed, so adapters are attached even to empty
        // lists. The random list holds the same model objects as the trendy one, only in shuffled
        // order.
        randomList.addAll(trendyList);
        Collections.shuffle(randomList);
        recyclerTrendyApps.setAdapter(new TrenadyAppAdapter(this, trendyList));
        recyclerRandomApps.setAdapter(new RandomAdsAdapter(this, randomList));
    }
}
