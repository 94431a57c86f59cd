/*
 * Shows the launch layout and requests external storage read and write permission through
 * PermissionX as soon as it is created. Four click handlers each start another activity: editing,
 * the Mp4 test screen, material detail with a fixed title, and the material list. The permission
 * result only produces a toast, and no handler checks it.
 */
package com.daldania.digital.screen.work.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.daldania.digital.screen.MyApplication;
import com.daldania.digital.screen.R;
import com.daldania.digital.screen.test.Mp4Activity;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;

import java.util.List;

public class LaunchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        grant();
    }

    /**
     * Because of explainReasonBeforeRequest, a reason dialog appears before the system prompt.
     * Permissions that can no longer be asked for lead to a dialog pointing to the app settings.
     * The result callback shows a toast with either a success message or the list of denied
     * permissions.
     */
    private void grant() {
        PermissionX.init(this)
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .explainReasonBeforeRequest()
                .onExplainRequestReason(new ExplainReasonCallback() {
                    @Override
                    public void onExplainReason(ExplainScope scope, List<String> deniedList) {
                        scope.showRequestReasonDialog(deniedList, "应用需要您同意以下权限才能正常使用",
                                "我已明白", "取消");
                    }
                })
                .onForwardToSettings(new ForwardToSettingsCallback() {
                    @Override
                    public void onForwardToSettings(ForwardScope scope, List<String> deniedList) {
                        scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限",
                                "我已明白", "取消");
                    }
                }).request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (allGranted) {
                            Toast.makeText(MyApplication.getInstance(), "所有申请的权限都已通过", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApplication.getInstance(), "您拒绝了如下权限：" + deniedList, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Each handler takes a View so it can be bound as a click handler from the layout.
     */
    public void edit(View view) {
        startActivity(new Intent(this, EditMaterialActivity.class));
    }

    public void generate(View view) {
        startActivity(new Intent(this, Mp4Activity.class));
    }

    public void detail(View view) {
        Intent intent = new Intent(this, MaterialDetailActivity.class);
        // The detail screen receives its title through EXTRA_TITLE.
        intent.putExtra(MaterialDetailActivity.EXTRA_TITLE, "素材名称");
        startActivity(intent);
    }

    public void list(View view) {
        startActivity(new Intent(this, MaterialList2Activity.class));
    }
}
