/*
 * Turns each GgclBean of a slot into an AdKey: tag becomes the unit id, partner the type and style
 * the size.
 */
package org.jaldebex.utility.clean.ads;

import java.util.ArrayList;

import org.jaldebex.utility.clean.core.AdKey;
import org.jaldebex.utility.clean.ormBean.GgclBean;
import org.jaldebex.utility.clean.ormBean.OrmDBHelper;

/**
 * The placements of an ad slot from tab_ggcl, in priority order.
 */
public class GgclRepository {

    public static ArrayList<AdKey> getAdKeyList(int slot) {
        ArrayList<AdKey> list = new ArrayList<>();
        OrmDBHelper helper = OrmDBHelper.getHelper();
        try {
            for (GgclBean bean : helper.getGgclDao().getGgclListByPriority(slot)) {
                AdKey key = new AdKey();
                key.setAdUnitId(bean.tag);
                key.setAdType(bean.partner);
                key.setAdSize(bean.style);
                list.add(key);
            }
        } finally {
            // The helper is closed even when the query throws; a slot with no rows gives an empty
            // list.
            helper.close();
        }
        return list;
    }
}
