/*
 * Loads a remote image into an ImageView with Picasso and falls back to user_head if the load
 * fails. When StringUtil.stringNotNull rejects url, the view is left unchanged.
 */
package cn.dordanor.dwsp.util;

import android.content.Context;
import android.widget.ImageView;

import cn.dordanor.dwsp.R;

import com.squareup.picasso.Picasso;

public class PictureUtil {
    public static void showPicture(Context context, String url, ImageView head){
        if (StringUtil.stringNotNull(url)) {
            Picasso.with(context).load(url).error(R.mipmap.user_head).into(head);
        }
    }
}
