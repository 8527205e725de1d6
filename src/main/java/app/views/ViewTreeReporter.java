/*
 * Collects the distinct, visible root views of the registered sessions, ordered by ascending Z,
 * and hands each one to a visitor together with the wrapped dumper. describeView ignores its view
 * and returns zero bounds merged with environment info.
 */
package app.views;

import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Map;

import org.json.JSONObject;

import registry.SessionRegistry;
import session.TrackedSession;
import util.EnvironmentInfo;
import util.JsonUtils;
import util.ViewUtils;

public class ViewTreeReporter implements ViewDumper
{
  private final ViewDumper source;

  public ViewTreeReporter(ViewDumper source)
  {
    this.source = source;
  }

  @Override
  public JSONObject describeView(View view) {
    JSONObject dict = JsonUtils.fromBounds(0, 0, 0, 0);
    JsonUtils.merge(dict, EnvironmentInfo.get());
    return dict;
  }

  ArrayList getRootViews()
  {
    ArrayList views = new ArrayList();
    SessionRegistry app = SessionRegistry.getInstance();
    if(app != null) {
      Collection clients = app.getSessions();
      // The identity map counts each root view once by reference, whatever equals does. Its
      // capacity is twice the session count plus 3.
      Map set = new IdentityHashMap((clients.size() * 2) + 3);
      for (TrackedSession client : (Collection<TrackedSession>) clients) {
        View rootView;
        View activeView = client.getView();
        if(activeView != null && ViewUtils.isVisible(activeView)){
          rootView = activeView.getRootView();
          if (rootView != null) {
            if (!set.containsKey(rootView)) {
              set.put(rootView, rootView);

              float index = ViewUtils.getZ(rootView); // get Z index

              // insert in order..
              int count = views.size();
              // This is an insertion sort that steps back past views with a higher Z, so views
              // with equal Z keep their arrival order. For example, Zs [0, 2] plus a new view with
              // Z 1 gives insert index 1, producing [0, 1, 2].
              while (count > 0 && ViewUtils.getZ((View) views.get(count - 1)) > index) {
                count--;
              }
              views.add(count, rootView);
            }
          }
        }
      }
    }

    return views;
  }

  @Override
  public void visitViews(View detailedView, JSONObject details, ViewDumper.ViewVisitor visitor, boolean wantStyles, boolean wantContent) {
    ArrayList views = getRootViews();

    int count = views.size();
    for (int i = 0; i < count; i++) {
      // Views are visited from the lowest Z to the highest, so the back-most root comes first.
      visitor.visit((View) views.get(i), this.source, details, wantContent);
    }
  }
}
