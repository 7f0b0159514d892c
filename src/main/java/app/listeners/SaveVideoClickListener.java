/*
 * Handles a click on the previewer's save icon. Below API 29 it checks the two storage
 * permissions, requests them through PermissionRequest when any is missing and lets
 * PermissionResultCallback carry on. Otherwise it calls AcVideoPreviewerPage.insertVideoToLocal
 * directly. The view passed to onClick is not used; the stored image view supplies the context.
 */
package app.listeners;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.pelberio.teleprompter.ui.page.AcVideoPreviewerPage;

import app.permission.request.PermissionRequest;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Saves the previewed video to the gallery. On API levels below 29 it first makes sure both storage
 * permissions are granted.
 */
public final class SaveVideoClickListener implements View.OnClickListener {
    public final ImageView view;
    public final AcVideoPreviewerPage page;

    public SaveVideoClickListener(ImageView view, AcVideoPreviewerPage page) {
        this.view = view;
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        ImageView imageView = this.view;
        AcVideoPreviewerPage previewerPage = this.page;

        // Both Kotlin checks throw if a stored field is null, before any permission work starts.
        Intrinsics.checkNotNullParameter(imageView, "$this_apply");
        Intrinsics.checkNotNullParameter(previewerPage, "this$0");
      // On API 29 and higher no permission check is made, and control falls straight through to
      // insertVideoToLocal.
      if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
          // This same list is later handed to the builder, so the request asks for both
          // permissions in this order even when only one is missing.
          List<String> perms = CollectionsKt.listOf(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
          Context context = imageView.getContext();
          Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");

          Map result = new LinkedHashMap();
          for(String permission: perms) {
              // checkSelfPermission returns 0 (PERMISSION_GRANTED) when granted. LinkedHashMap
              // keeps the permissions in request order.
              result.put(permission, ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED ? true : false);
          }

          // The permissions are requested if any of them is not granted yet
          boolean anyDenied = false;
          // The loop stops at the first false entry. With both permissions granted it ends with
          // anyDenied still false.
          Iterator itr = result.entrySet().iterator();
          while(itr.hasNext()){
              if(!(Boolean) ((Map.Entry) itr.next()).getValue()) {
                  anyDenied = true;
                  break;
              }
          }

          // If any permission is missing, it is requested and this method returns.
          // PermissionResultCallback then decides whether saving runs.
          if(anyDenied) {
              Context requestContext = imageView.getContext();
              Intrinsics.checkNotNullExpressionValue(requestContext, "getContext(...)");
              // The callback gets the same view and page, so it can save once the user answers.
              PermissionRequest.Builder builder = new PermissionRequest.Builder(requestContext);
              builder.permissions = perms;
              builder.callback = new PermissionResultCallback(imageView, previewerPage);
              // request() returns before the user answers, so the return below keeps
              // insertVideoToLocal from running ahead of the answer.
              new PermissionRequest(builder).request();
              return;
          }
      }

      // Reached when both permissions are already granted, or on API 29 and higher.
      AcVideoPreviewerPage.insertVideoToLocal(previewerPage);
    }
}
