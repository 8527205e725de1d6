/*
 * Runnable that takes one campaign through k_2 and then hands it to a_2. It gets k_2 from an h_2
 * built with the context from c_2.m(). When b returns false for the campaign id, a new g_2 is
 * filled with the id, the campaign's fca and fcb, the values 0 and 1 and the current time, and is
 * passed to a. Otherwise a is called with the id alone.
 */
package com.mbridge.msdk.video.bt.a;

import com.mbridge.msdk.foundation.db.h_2;
import com.mbridge.msdk.foundation.db.k_2;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.g_2;
import com.mbridge.msdk.foundation.tools.ad_2;

final class a_2$3
implements Runnable {
    final a_2 this$0;
    final /* synthetic */ CampaignEx val$campaignEx;

    a_2$3(a_2 outer, CampaignEx campaignEx) {
        this.this$0 = outer;
        this.val$campaignEx = campaignEx;
    }

    @Override
    public final void run() {
        try {
            h_2 dbHelper = h_2.a(com.mbridge.msdk.foundation.controller.c_2.m().c());
            k_2 dao = k_2.a(dbHelper);
            if (dao != null) {
                if (!dao.b(this.val$campaignEx.getId())) {
                    g_2 entity = new g_2();
                    entity.a(this.val$campaignEx.getId());
                    entity.b(this.val$campaignEx.getFca());
                    entity.c(this.val$campaignEx.getFcb());
                    entity.a(0);
                    entity.d(1);
                    entity.a(System.currentTimeMillis());
                    dao.a(entity);
                } else {
                    dao.a(this.val$campaignEx.getId());
                }
            }
            // Runs even when dao is null, so a_2 receives the campaign whether or not the k_2 step
            // ran.
            a_2.access$13900(this.this$0, this.val$campaignEx.getCampaignUnitId(), this.val$campaignEx);
        }
        catch (Throwable throwable) {
            // Any Throwable, including one from the k_2 step, is logged under the tag
            // "OperateViews" and skips the call to a_2.
            ad_2.a("OperateViews", throwable.getMessage(), throwable);
        }
    }
}
