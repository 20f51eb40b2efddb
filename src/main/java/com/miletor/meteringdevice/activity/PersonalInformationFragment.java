/*
 * Shows the signed-in user's profile from the user held in ContextData and lets them change their
 * nickname, real name and head image. Tapping the nickname or real-name row opens a dialog.
 * Confirmed text is posted as an "F_user_eidt_app" command, and on an "ok" state the shared user
 * and the label are updated. Tapping the head row starts PhotoPickerActivity for one image, which
 * is uploaded through UploadUtil. Its callbacks go through a Handler; the stored file name from
 * the reply is then sent with "F_user_set_head" and the view refreshed. One progress dialog,
 * opened when the upload starts, is shared by these steps and closed by setData, headFailed or the
 * network-failure handler.
 */
package com.miletor.meteringdevice.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.modle.HttpJson;
import com.miletor.meteringdevice.modle.User;
import com.miletor.meteringdevice.util.ContextData;
import com.miletor.meteringdevice.util.HttpUtil;
import com.miletor.meteringdevice.util.Https;
import com.miletor.meteringdevice.util.PublicMethod;
import com.miletor.meteringdevice.util.UploadUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Implements UploadUtil.OnUploadProcessListener so that uploadFile can register this fragment to
 * receive initUpload, onUploadProcess and onUploadDone.
 */
public class PersonalInformationFragment extends Fragment implements View.OnClickListener,UploadUtil.OnUploadProcessListener{
    private ImageView mImageViewIcon;
    private TextView  mTextViewNickname,mTextViewName,mTextViewPhone,mTextViewPost;
    private DisplayImageOptions options;
    private RelativeLayout usernameRel;
    private RelativeLayout truenameRel;
    private User user;
    private  Bitmap bitmap;

    /**
     * Message code sent by onUploadDone; it is the only code the handler acts on.
     */
    protected static final int UPLOAD_FILE_DONE = 2;	//上传文件完成

    /**
     * Codes sent by initUpload and onUploadProcess with the file size or bytes sent in arg1; the
     * handler has no case for them, so they reach its default branch and nothing is shown.
     */
    private static final int UPLOAD_INIT_PROCESS = 4;	//初始化进度条
    private static final int UPLOAD_IN_PROCESS = 5;	//上传中

    private Uri uri;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.personalinformation, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    public void init(View view){
        // The user must already be in ContextData, since getUserid is called on it directly;
        // userId is kept here because uploadFile builds its request URL from it, so init has to
        // run before any upload.
        user= ContextData.getUser();
        userId=user.getUserid();
        options= ContextData.options;
        view.findViewById(R.id.personaInfo_layout).setOnClickListener(this);
        mImageViewIcon= (ImageView) view.findViewById(R.id.personaInfo_Icon);
        mTextViewNickname= (TextView) view.findViewById(R.id.personaInfo_Nickname);
        mTextViewName= (TextView) view.findViewById(R.id.personaInfo_Name);
        mTextViewPhone= (TextView) view.findViewById(R.id.personaInfo_Phone);
        mTextViewPost= (TextView) view.findViewById(R.id.personaInfo_Post);


        usernameRel= (RelativeLayout) view.findViewById(R.id.usernameRel);
        truenameRel= (RelativeLayout) view.findViewById(R.id.truenameRel);

        setData(user);


        usernameRel.setOnClickListener(this);
        truenameRel.setOnClickListener(this);
    }
   /**
    * Besides filling the views, this is the last step of a successful head change, which is why it
    * closes the shared progress dialog when one exists.
    */
   public void setData(User user){
       if (dialog!=null){
           dialog.dismiss();
       }
        // The head image URL is the fixed userhead folder plus the stored file name, so after an
        // upload the new picture is reloaded from the server rather than from the local file.
        ImageLoader.getInstance().displayImage("https://www.meterapp.example/upload/userhead/"+
                user.getUserpic(),mImageViewIcon,options);
        mTextViewNickname.setText(user.getUsername());
        mTextViewPhone.setText(user.getMobile());
        mTextViewPost.setText(user.getPositionName());
        mTextViewName.setText(user.getTruename());
   }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.personaInfo_layout:

                // Single mode with max_num 1 means the picker returns a list holding exactly the
                // one chosen path, which onActivityResult reads as its first entry.
                intent.setClass(getActivity(), PhotoPickerActivity.class);
                // 设置是否显示拍照按钮
                intent.putExtra("is_show_camera", true);
                // 设置列表中显示的图片和打开之后的手机的样式
                intent.putExtra("select_mode", PhotoPickerActivity.MODE_SINGLE);
                // 如果是多选,设置多选的图片的最大个数
                intent.putExtra("max_num", 1);
                startActivityForResult(intent, 1);
                break;
            case R.id.usernameRel://点击更新用户名

              updateUserNameDialog();
                break;
            case R.id.truenameRel://点击更新真实姓名

               updateTrueNameDialog();
                break;
            default:
                break;
        }
    }

    //更新用户名
    public void updateUserNameDialog(){
        final EditText editText=new EditText(getActivity());
        editText.setHint("请输入您的昵称");
        // setBackground exists from API 16 on, which is the first level above
        // ICE_CREAM_SANDWICH_MR1; older devices need the deprecated setBackgroundDrawable. A null
        // background drops the default underline of the field.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            editText.setBackground(null);
        } else {
            editText.setBackgroundDrawable(null);
        }
        // Starts the field with the nickname now shown, so the user edits it rather than retyping
        // it.
        editText.setText(mTextViewNickname.getText().toString());
        // The positive button gets a null listener here and is rewired after show(), because
        // getButton only returns the button once the dialog is shown, and the default handling
        // would dismiss the dialog on any click.
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("用户昵称")
                .setView(editText)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).show();

        // With this listener an empty entry only shows a toast and leaves the dialog open; only
        // non-empty text is sent and closes it.
        alertDialog
                .getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String userName=editText.getText().toString();
                        if (TextUtils.isEmpty(userName)){
                            PublicMethod.toast(getActivity(), "您的昵称不能为空！");
                        }else {
                            realUpdateUserName(userName);
                            alertDialog.dismiss();
                        }
                    }
                });
    }

   /**
    * Wraps the command and the single "username" field in Https, serialises it with fastjson and
    * sends it as the "loadinfo" form field. Success is judged only by the reply's "state" reading
    * as "ok". A reply without "state" makes get throw JSONException, which is printed with no
    * toast shown.
    */
   public void realUpdateUserName(final String username){
       RequestParams params = new RequestParams();
       Https http = new Https();
       http.setCommand("F_user_eidt_app");
       http.addMapContent("username",username);
       String json = JSONObject.toJSONString(http);
       params.put("loadinfo", json);
       HttpUtil.post("https://www.meterapp.example/mainDo", params, new JsonHttpResponseHandler() {
           @Override
           public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
               try {
                   Log.i("realUpdateUserName",response.toString());
                   String state = String.valueOf(response.get("state"));
                   if ("ok".equals(state)) {
                       PublicMethod.toast(getActivity(), "您的昵称信息更改成功！");
                       // Writes the new name into the shared user as well as the label, so later
                       // reads of ContextData see it without reloading.
                       ContextData.getUser().setUsername(username);
                       mTextViewNickname.setText(username);
                   } else { PublicMethod.toast(getActivity(), "您的昵称信息更改失败");
                   }
               } catch (JSONException e) {
                   e.printStackTrace();
               }
           }

           @Override
           public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
               PublicMethod.netToast(getActivity());
           }
       });
   }
    /**
     * Same flow as updateUserNameDialog, but it seeds the field from the real-name label and sends
     * the confirmed text to realUpdateTrueName.
     */
    public void updateTrueNameDialog(){
        final EditText editText=new EditText(getActivity());
        editText.setHint("请输入您的姓名");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            editText.setBackground(null);
        } else {
            editText.setBackgroundDrawable(null);
        }
        editText.setText(mTextViewName.getText().toString());
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("用户姓名")
                .setView(editText)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).show();

        alertDialog
                .getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String userName=editText.getText().toString();
                        if (TextUtils.isEmpty(userName)){
                            PublicMethod.toast(getActivity(), "您的姓名不能为空！");
                        }else {
                            realUpdateTrueName(userName);
                            alertDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Same request as realUpdateUserName except that the content key is "truename"; on "ok" the
     * shared user's true name and its label are both changed.
     */
    public void realUpdateTrueName(final String truename){
        RequestParams params = new RequestParams();
        Https http = new Https();
        http.setCommand("F_user_eidt_app");
        http.addMapContent("truename",truename);
        String json = JSONObject.toJSONString(http);
        params.put("loadinfo", json);
        HttpUtil.post("https://www.meterapp.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                try {
                    Log.i("realUpdateTrueName",response.toString());
                    String state = String.valueOf(response.get("state"));
                    if ("ok".equals(state)) {
                        PublicMethod.toast(getActivity(), "您的姓名信息更改成功！");
                        ContextData.getUser().setTruename(truename);
                        mTextViewName.setText(truename);

                    } else { PublicMethod.toast(getActivity(), "您的姓名信息更改失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                PublicMethod.netToast(getActivity());
            }
        });
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent, as when the picker is left without a choice, skips everything; the
        // request code is not checked, so any result that carries data is taken as the picked
        // image.
        if (data!=null){
            List<String> photos = data.getStringArrayListExtra("picker_result");
            String imagePath = photos.get(0);
            // The picked file is drawn at once, sized to the current view, so the new head appears
            // before the upload finishes.
            com.miletor.meteringdevice.view.photopicker.utils.ImageLoader.getInstance().display(
                    imagePath, mImageViewIcon, mImageViewIcon.getWidth(), mImageViewIcon.getHeight());
            File file=new File(imagePath);
            uploadFile(file);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Writes the bitmap as a full-quality JPEG to the external storage root, named after the last
     * "/" segment of uri. For example "a/b/c" gives "c.jpg". Write errors are only printed, and
     * the file is uploaded afterwards either way.
     */
    public void saveBitmap(Bitmap bitmap, String uri) throws FileNotFoundException {
        String filesDir = Environment.getExternalStorageDirectory().getPath();
        String uris[] = uri.split("/");
        File f = new File(filesDir + File.separator
                + uris[uris.length - 1] + ".jpg");

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        uploadFile(f);
    }
    String userId;
    /**
     * Shared by uploadFile, setData, headFailed and the onFailure handler of updateUserHead; it
     * holds the most recent progress dialog.
     */
    ProgressDialog dialog;
    /**
     * The upload goes to a URL carrying userId. Because UploadUtil is a single shared instance,
     * setting this fragment as its listener on each call makes it the receiver of that upload's
     * callbacks.
     */
    private void uploadFile(File f) {
        dialog= ContextData.progressBar(getActivity());
        dialog.show();
        String fileKey = "icon";
        String requestUrl="https://www.meterapp.example/upload?appuserid="+userId;
        UploadUtil uploadUtil = UploadUtil.getInstance();
        uploadUtil.setOnUploadProcessListener(this);  //设置监听器监听上传状态
      uploadUtil.uploadFile(f.getPath(),fileKey, requestUrl,null);

    }

    /**
     * The response code goes in arg1 and the reply text in obj, but the handler uses only the
     * text.
     */
    @Override
    public void onUploadDone(int responseCode, String message) {
        System.out.println("========"+responseCode+"===="+message);
        Message msg = Message.obtain();
        msg.what = UPLOAD_FILE_DONE;
        msg.arg1 = responseCode;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    @Override
    public void onUploadProcess(int uploadSize) {
        Message msg = Message.obtain();
        msg.what = UPLOAD_IN_PROCESS;
        msg.arg1 = uploadSize;
        handler.sendMessage(msg);
    }

    @Override
    public void initUpload(int fileSize) {
        Message msg = Message.obtain();
        msg.what = UPLOAD_INIT_PROCESS;
        msg.arg1 = fileSize;
        handler.sendMessage(msg);
    }


    /**
     * Created when the fragment is constructed, so it is tied to that thread's looper, and the UI
     * work in updateHeadUI runs there whichever thread UploadUtil reports from.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_FILE_DONE:	//上传完成
                    updateHeadUI(msg.obj.toString());
                    break;


                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };



    /**
     * 更新头像UI
     */
    public void  updateHeadUI(String jsonStr) {
        try {

            // The upload reply is expected to be JSON whose "title" holds the stored file name.
            // The shared user takes that name before the server confirms it, and updateUserHead
            // then records it for the account.
            org.json.JSONObject json =new org.json.JSONObject(jsonStr);
            String userPic=json.getString("title");
            ContextData.getUser().setUserpic(userPic);
            updateUserHead(userPic);
        } catch (JSONException e) {
            // The upload failed or its reply names no stored file.
            e.printStackTrace();
            headFailed();
        }

    }

    /**
     * 更新用户头像 到服务器
     */
    public void updateUserHead(final String picUrl){
        RequestParams params = new RequestParams();
        HttpJson http=new HttpJson();
        http.setCommand("F_user_set_head");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("file", picUrl);
        String userid="";
        Long serialNumber = System.currentTimeMillis();
        User user=ContextData.getUser();
        if (user!=null){
            userid=user.getUserid();
        }
        map.put("userid", userid);
        map.put("BelongUserIdFront",userid);
        map.put("serialNumber", serialNumber);
        map.put("FrmAPP",1);
        http.setDetail(map);

        String json = JSONObject.toJSONString(http);
        params.put("loadinfo", json);
        HttpUtil.post("https://www.meterapp.example/mainDo", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                try {

                    String state=String.valueOf(response.get("state"));
                    if ("ok".equals(state)){

                        // The fragment may be detached by the time the reply arrives; in that case
                        // the shared user and the views are left as they are.
                        if (getActivity()!=null) {
                            ContextData.getUser().setUserpic(picUrl);
                            setData( ContextData.getUser());
                            Toast.makeText(getActivity(), "上传头像成功", Toast.LENGTH_SHORT).show();
                        }

                    }else {
                        // A reply whose state is not "ok" ends the upload the same way as an
                        // unreadable upload reply.
                        headFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                // On a network failure only the dialog is closed and the generic network toast is
                // shown; the shared user keeps the name set in updateHeadUI.
                if (dialog != null) {
                    dialog.dismiss();
                }
                PublicMethod.netToast(getActivity());
            }
        });

    }

    /**
     * Ends a head upload that did not take: the progress dialog closes and, while the fragment is
     * still shown, the user is told.
     */
    private void headFailed() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "上传头像失败", Toast.LENGTH_SHORT).show();
        }
    }

    }
