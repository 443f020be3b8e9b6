/*
 * Opens the page of one brand, given either the whole Brand object or only its id. When only the
 * id arrives, the brand is rebuilt from the first stored collection record for that id. If no
 * brand can be found, the user is sent home and the activity closes; otherwise a BrandFragment for
 * the brand fills the shared fragment container.
 */
package com.jalsalia.flower.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.jalsalia.flower.R;
import com.jalsalia.flower.model.entity.Brand;
import com.jalsalia.flower.model.entity.CollectionsRecord;
import com.jalsalia.flower.ui.fragment.BrandFragment;
import com.jalsalia.flower.utils.CollectionsHelper;

import java.util.List;

public class BrandActivity extends BaseActivity {
    private Brand brand;
    private String brand_id;

    /**
     * Passes only the id, so initView needs a collected-brand record for that id or the page
     * closes.
     */
    public static void startMe(Context context, String brand_id) {
        Intent intent = new Intent(context, BrandActivity.class);
        intent.putExtra("brand_id", brand_id);
        context.startActivity(intent);
    }

    public static void startMe(Context context, Brand brand) {
        Intent intent = new Intent(context, BrandActivity.class);
        intent.putExtra("brand", brand);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_activity_fragment_container;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        brand_id = intent.getStringExtra("brand_id");
        // A Brand extra takes precedence; the id lookup below runs only when it is absent and the
        // id is non-empty.
        brand = (Brand) intent.getSerializableExtra("brand");
        if (brand == null) {
            if (!TextUtils.isEmpty(brand_id)) {
                CollectionsHelper helper = CollectionsHelper.instance();
                List<CollectionsRecord> records = helper.queryCollectedBrand(brand_id);
                // A null or empty result leaves brand null; with several records only the first is
                // used.
                if (records != null && records.size() > 0) {
                    brand = helper.brandFrom(records.get(0));
                }
            }
        }
        if (brand == null) {
            SDKSupport.getSDKSupport().goHome(this);
            finish();
        } else if (savedInstanceState == null) {
            // The fragment is added only here, so a finished activity never shows an empty brand
            // page. After a restart the FragmentManager brings back the one added before.
            getSupportFragmentManager().beginTransaction().add(R.id.sdk_activity_fragment_container, BrandFragment.newInstance(brand), "content").commit();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
