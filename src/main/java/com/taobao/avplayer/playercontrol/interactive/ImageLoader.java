package com.taobao.avplayer.playercontrol.interactive;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Loads a marker thumbnail at once from a local source: a file path, or a file, content or
 * android.resource URI. Anything else, or an unreadable image, gives null.
 */
public class ImageLoader {
  public static Drawable loadDrawable(String source, Context context) {
    Uri uri = Uri.parse(source);
    // A source with no scheme is read as a file path. Every other scheme goes to the content
    // resolver.
    try (InputStream in = uri.getScheme() == null ? new FileInputStream(source) : context.getContentResolver().openInputStream(uri)) {
      Bitmap bitmap = BitmapFactory.decodeStream(in);
      return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    } catch (Exception e) {
      return null;
    }
  }
}
