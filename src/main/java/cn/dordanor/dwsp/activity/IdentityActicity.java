/*
 * Runs an identity-verification form with a name, an ID number, a city picked from a server list,
 * and front and back photos that upload as soon as they are chosen. initData first loads the city
 * list to build the picker dialog. When SysConstant.identity is "1" or "3", it also loads the
 * saved submission, which fills the fields and locks some or all of them. Photo uploads and the
 * saved form write server paths into url1 and url2; the saved form, the default city or the picker
 * writes cityId. The confirm click checks these and the two text fields, then posts everything in
 * one request, with failures shown as tips.
 */
package cn.dordanor.dwsp.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dordanor.dwsp.R;
import cn.dordanor.dwsp.activity.base.BaseTitleActivity;
import cn.dordanor.dwsp.retrofit.RequestCallback;
import cn.dordanor.dwsp.retrofit.bean.CertifyInfo;
import cn.dordanor.dwsp.retrofit.bean.CityList;
import cn.dordanor.dwsp.retrofit.bean.UpLoadBean;
import cn.dordanor.dwsp.util.HttpUtil;
import cn.dordanor.dwsp.util.PictureUtil;
import cn.dordanor.dwsp.util.StringUtil;
import cn.dordanor.dwsp.util.SysConstant;
import cn.dordanor.dwsp.util.ToolUtil;

import com.blankj.utilcode.util.EncodeUtils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.wyp.avatarstudio.AvatarStudio;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Function: 身份信息页
 */
public class IdentityActicity extends BaseTitleActivity {
    @BindView(R.id.et_UserName)
    EditText etUserName;
    @BindView(R.id.et_IDNumber)
    EditText etIDNumber;
    @BindView(R.id.tv_DistrictID)
    TextView tvDistrictID;
    @BindView(R.id.iv_photo1)
    ImageView ivPhoto1;
    @BindView(R.id.ll_default1)
    LinearLayout llDefault1;
    @BindView(R.id.iv_photo2)
    ImageView ivPhoto2;
    @BindView(R.id.ll_default2)
    LinearLayout llDefault2;
    @BindView(R.id.tv_AuditReason)
    TextView tvAuditReason;
    @BindView(R.id.ll_AuditReason)
    LinearLayout llAuditReason;
    @BindView(R.id.click_city)
    LinearLayout clickCity;
    @BindView(R.id.click_photo1)
    RelativeLayout clickPhoto1;
    @BindView(R.id.click_photo2)
    RelativeLayout clickPhoto2;
    @BindView(R.id.click_confirm)
    RelativeLayout clickConfirm;
    /**
     * url1 and url2 hold the server paths of the front and back photos, uploaded or from the saved
     * form. Empty means not uploaded yet, which blocks confirm.
     */
    private String url1 = "", url2 = "", url3 = "";
    /**
     * Grouped city data from the server, where each group holds a list of cities; it stays null
     * until the city list request succeeds.
     */
    private List<CityList.DataBean> cityList;
    /**
     * Stays null until the city list loads, and stays null for good if that request fails, so a
     * city tap does nothing in either case.
     */
    private AlertDialog dialog_city;
    /**
     * Set by the saved form, by the first-city default in selectCity, or by a dialog pick; confirm
     * refuses an empty value.
     */
    private String cityId="";
    /**
     * Filled in the same loop as stringid_list, so equal indices refer to the same city and the
     * dialog's item position indexes both lists.
     */
    private List<String> string_list;  //城市名称列表
    private List<String> stringid_list;  //城市id列表
    /**
     * In state "3", a field whose check value equals this string stays editable and is shown red;
     * any other check value locks the field.
     */
    private String pass_no = "2";

    @Override
    protected int setLayoutId() {
        return R.layout.activity_identity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and attaches the click handler; the returned Unbinder is not
        // kept.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        super.initData();

        // Both requests run concurrently. If the city list arrives first, its default city is
        // later overwritten by the saved cityId; if the saved form arrives first, the default is
        // skipped because cityId is already set.
        selectCity();
        // Any other identity value leaves the form blank and fully editable; a null identity
        // throws here.
        if (SysConstant.identity.equals("1")|| SysConstant.identity.equals("3")){
            setInfo();
        }
    }

    /**
     * Fetches the saved certification for SysConstant.memberId, fills every field and shows both
     * photos from their server paths, then the identity state decides which controls stay usable.
     */
    private void setInfo() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("did", SysConstant.memberId);
        HttpUtil.postRequest(mContext, null, "Api/Distributor/CertifyInfo.aspx", map, new RequestCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                // Each getter chain below assumes the nested objects are present, so a missing
                // data or field object throws inside the callback.
                CertifyInfo certifyInfo = new Gson().fromJson(result, CertifyInfo.class);
                CertifyInfo.DataBean data = certifyInfo.getData();
                etUserName.setText(data.getName().getValue());
                etIDNumber.setText(data.getIDNum().getValue());
                tvDistrictID.setText(data.getCid().getName());
                // The saved city and photos are what a resubmission sends unless the user changes
                // them, since locked fields can't be picked again.
                cityId = data.getCid().getValue();
                url1 = data.getIDCardFront().getValue();
                url2 = data.getIDCardBack().getValue();
                PictureUtil.showPicture(mContext,"http://www.shop.example/" +data.getIDCardFront().getValue(),ivPhoto1);
                PictureUtil.showPicture(mContext,"http://www.shop.example/" + data.getIDCardBack().getValue(),ivPhoto2);
                // "1" locks every control and greys the confirm button. "3" shows the decoded
                // reason and reopens only the fields whose check equals pass_no, while confirm
                // stays enabled.
                switch (SysConstant.identity){
                    case "1":
                        llAuditReason.setVisibility(View.VISIBLE);
                        // A fixed text is shown here rather than any reason from the server.
                        tvAuditReason.setText("正在审核中...");
                        //审核中，不可编辑
                        etUserName.setEnabled(false);
                        etIDNumber.setEnabled(false);
                        clickCity.setEnabled(false);
                        clickPhoto1.setEnabled(false);
                        clickPhoto2.setEnabled(false);
                        clickConfirm.setEnabled(false);
                        clickConfirm.setBackgroundResource(R.drawable.shape_rect_grey2);
                        break;
                    case "3":
                            // The reason arrives Base64-encoded, and the decoded bytes become text
                            // in the platform default charset.
                            String reason = new String(EncodeUtils.base64Decode(data.getReason()));
                            llAuditReason.setVisibility(View.VISIBLE);
                            tvAuditReason.setText(reason);
                            // A reopened text field is shown red and gets a watcher. For example,
                            // if the saved name is "A", typing "AB" restores the normal colour and
                            // deleting back to "A" turns it red again.
                            if (data.getName().getCheck().equals(pass_no)){
                                etUserName.setEnabled(true);
                                etUserName.setTextColor(getResources().getColor(R.color.red));
                                textChange(etUserName,data.getName().getValue());
                            } else {
                                etUserName.setEnabled(false);
                            }

                            if (data.getIDNum().getCheck().equals(pass_no)){
                                etIDNumber.setEnabled(true);
                                etIDNumber.setTextColor(getResources().getColor(R.color.red));
                                textChange(etIDNumber,data.getIDNum().getValue());
                            } else {
                                etIDNumber.setEnabled(false);
                            }
                            // The city row is only ever disabled here, never re-enabled. When it
                            // stays open its label turns red, but the photo rows get no colour
                            // mark.
                            if (!data.getCid().getCheck().equals(pass_no)){
                                clickCity.setEnabled(false);
                            } else {
                                tvDistrictID.setTextColor(getResources().getColor(R.color.red));
                            }

                            if (!data.getIDCardFront().getCheck().equals(pass_no)){
                                clickPhoto1.setEnabled(false);
                            }

                            if (!data.getIDCardBack().getCheck().equals(pass_no)){
                                clickPhoto2.setEnabled(false);
                            }
                        break;
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ToolUtil.showTip("网络连接失败");
            }

            @Override
            public void onSuccessFalse(String msg) {
                ToolUtil.showTip(msg);
            }
        });
    }

    @Override
    protected String getContent() {
        return "认证";
    }

    /**
     * Handles the four bound containers, dispatching on the clicked view's id.
     */
    @OnClick({R.id.click_city, R.id.click_photo1, R.id.click_photo2, R.id.click_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.click_city:
                // The null check ignores taps before the list loads, and the isShowing check
                // avoids showing the dialog twice.
                if (dialog_city != null && !dialog_city.isShowing()) {
                    dialog_city.show();
                }
                break;
            case R.id.click_photo1:
                selecPhoto1();
                break;
            case R.id.click_photo2:
                selecPhoto2();
                break;
            case R.id.click_confirm:
                // The checks run in order: name, number, cityId, url1, url2. The first empty value
                // stops with the same generic tip, so the user isn't told which part is missing.
                String name = etUserName.getText().toString();
                String number = etIDNumber.getText().toString();
                if (!StringUtil.stringNotNull(name)){
                    ToolUtil.showTip("请填写完整信息");
                } else if (!StringUtil.stringNotNull(number)){
                    ToolUtil.showTip("请填写完整信息");
                } else if (!StringUtil.stringNotNull(cityId)){
                    ToolUtil.showTip("请填写完整信息");
                } else if (!StringUtil.stringNotNull(url1)){
                    ToolUtil.showTip("请填写完整信息");
                } else if (!StringUtil.stringNotNull(url2)){
                    ToolUtil.showTip("请填写完整信息");
                } else {
                    // Sends the current text values together with whatever city and photo paths
                    // are held, whether they were newly chosen or came from the saved form.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("did", SysConstant.memberId);
                    map.put("name", name);
                    map.put("IDNum", number);
                    map.put("cid", cityId);
                    map.put("IDCardFront", url1);
                    map.put("IDCardBack", url2);
                    HttpUtil.postRequest(mContext, null, "Api/Distributor/CommitCertify.aspx", map, new RequestCallback() {
                        @Override
                        public void onSuccess(String result, String msg) {
                            ToolUtil.showTip(msg);
                            // Closes the page only on success; a failure leaves the form open, so
                            // confirm can be pressed again.
                            finish();
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            ToolUtil.showTip("网络连接失败");
                        }

                        @Override
                        public void onSuccessFalse(String msg) {
                            ToolUtil.showTip(msg);
                        }
                    });
                }
                break;
        }
    }

    //城市选择弹窗
    private void selectCity() {
        // Requests the full city list with an empty parameter map.
        HttpUtil.postRequest(mContext, null, "Api/Tool/OpenCityList.aspx", new HashMap<String, Object>(), new RequestCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                cityList = new Gson().fromJson(result, CityList.class).getData();
                // Preselects and shows the first city of the first group, so cityId is non-empty
                // once the list loads even if the user never opens the dialog, unless the saved
                // form already set one. An empty outer or inner list throws here.
                if (!StringUtil.stringNotNull(cityId)) {
                    CityList.DataBean.ListBean first = cityList.get(0).getList().get(0);
                    cityId = first.getId();
                    tvDistrictID.setText(first.getName());
                }
                // Flattens the groups in order. For example, groups [[A, B], [C]] give names [A,
                // B, C], so picking item 2 selects C's id.
                string_list = new ArrayList<>();
                stringid_list = new ArrayList<>();
                for (CityList.DataBean bean : cityList){
                    for (CityList.DataBean.ListBean listBean: bean.getList()){
                        string_list.add(listBean.getName());
                        stringid_list.add(listBean.getId());
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                // The list is converted to an array for setItems, and picking an item closes the
                // dialog and applies the choice at once.
                builder.setItems(StringUtil.ListToArray(string_list), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cityId = stringid_list.get(which);
                        tvDistrictID.setText(string_list.get(which));
                    }
                });
                // Back or an outside tap closes the dialog without changing cityId.
                builder.setCancelable(true);
                dialog_city = builder.create();
            }

            // Failures here are silent: dialog_city stays null and cityId stays empty unless the
            // saved form set it, so confirm then shows the incomplete-info tip.
            @Override
            public void onFailure(Throwable t) {

            }

            @Override
            public void onSuccessFalse(String msg) {

            }
        });
    }

    /**
     * Opens a camera, album or cancel sheet for the front photo and shows the chosen image before
     * the upload result is known.
     */
    private void selecPhoto1() {
        new AvatarStudio.Builder(this)
                .needCrop(false)
                .setTextColor(Color.BLUE)   //弹出框按钮颜色
                .dimEnabled(true)           //弹出框背景是否变黑
                .setAspect(1, 1)     //剪切图片的长宽比
                .setOutput(200, 200)  //剪切图片的长宽
                .setText("打开相机", "从相册中选取", "取消") //弹出框文字
                .show(new AvatarStudio.CallBack() {
                    @Override
                    public void callback(String uri) {
                        // The returned uri is treated as a local file path. The preview appears
                        // and the placeholder hides even if the upload later fails, and in that
                        // case url1 keeps its previous value.
                        File file = new File(uri);
                        Picasso.with(mContext)
                                .load(file)
                                .into(ivPhoto1);
                        llDefault1.setVisibility(View.GONE);
                        photo1Request(file);
                    }
                });
    }

    //photo1请求
    private void photo1Request(File file) {
        // The multipart parts carry uid, a count of one and the file, and the same two plain
        // fields are passed again as ordinary parameters.
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("uid", RequestBody.create(MediaType.parse("text/plain"), SysConstant.memberId));
        map.put("count", RequestBody.create(MediaType.parse("text/plain"), "1"));
        // The key embeds quotes and the file name, so where it is placed inside a quoted part name
        // it also adds a filename attribute for the file part.
        map.put("fileName1\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        HashMap<String, Object> map1 = new HashMap<>();
        map1.put("uid", SysConstant.memberId);
        map1.put("count", "1");
        HttpUtil.postFileRequest(mContext, null, "Api/Tool/UpLoadImg.aspx", map, map1, new RequestCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                UpLoadBean upLoadBean = new Gson().fromJson(result, UpLoadBean.class);
                // Only the first data entry is read, and an empty list throws. Failures show a tip
                // and leave url1 as it was, so confirm keeps asking for complete info until an
                // upload succeeds.
                url1 = upLoadBean.getData().get(0).getFileName1();
            }

            @Override
            public void onFailure(Throwable t) {
                ToolUtil.showTip("网络连接失败");
            }

            @Override
            public void onSuccessFalse(String msg) {
                ToolUtil.showTip(msg);
            }
        });
    }

    /**
     * Mirrors selecPhoto1 for the back photo, with a different aspect and output size, and hands
     * the file to photo2Request.
     */
    private void selecPhoto2() {
        new AvatarStudio.Builder(this)
                .needCrop(false)
                .setTextColor(Color.BLUE)   //弹出框按钮颜色
                .dimEnabled(true)           //弹出框背景是否变黑
                .setAspect(3, 5)     //剪切图片的长宽比
                .setOutput(300, 200)  //剪切图片的长宽
                .setText("打开相机", "从相册中选取", "取消") //弹出框文字
                .show(new AvatarStudio.CallBack() {
                    @Override
                    public void callback(String uri) {
                        File file = new File(uri);
                        Picasso.with(mContext)
                                .load(file)
                                .into(ivPhoto2);
                        llDefault2.setVisibility(View.GONE);
                        photo2Request(file);
                    }
                });
    }

    //photo2请求
    private void photo2Request(File file) {
        // Builds the same request as photo1Request; only the field that receives the result
        // differs.
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("uid", RequestBody.create(MediaType.parse("text/plain"), SysConstant.memberId));
        map.put("count", RequestBody.create(MediaType.parse("text/plain"), "1"));
        map.put("fileName1\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        HashMap<String, Object> map1 = new HashMap<>();
        map1.put("uid", SysConstant.memberId);
        map1.put("count", "1");
        HttpUtil.postFileRequest(mContext, null, "Api/Tool/UpLoadImg.aspx", map, map1, new RequestCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                UpLoadBean upLoadBean = new Gson().fromJson(result, UpLoadBean.class);
                // Reads fileName1 from the first entry, as for url1, and an empty data list throws
                // the same way.
                url2 = upLoadBean.getData().get(0).getFileName1();
            }

            @Override
            public void onFailure(Throwable t) {
                ToolUtil.showTip("网络连接失败");
            }

            @Override
            public void onSuccessFalse(String msg) {
                ToolUtil.showTip(msg);
            }
        });
    }

    //内容与原值相同时标红，修改后恢复正常颜色
    private void textChange(EditText editText, String strings){
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Compares the full current text, not the change, so any difference from the saved
                // value, even one character, restores the normal colour.
                if (!editText.getText().toString().equals(strings)){
                    editText.setTextColor(getResources().getColor(R.color.text));
                } else {
                    editText.setTextColor(getResources().getColor(R.color.red));
                }
            }
        });
    }

}
