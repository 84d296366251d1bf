/*
 * Reads and writes the tab_ggcl table through ORMLite, turning rows into GgclBean copies. Each
 * method catches database errors itself and returns a default, such as 0, an empty list or null,
 * instead of throwing. Rows are keyed by a string key, so insert replaces any row that has the
 * same key.
 */
package org.jaldebex.utility.clean.ormBean;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DaoGgcl extends BaseDaoImpl<TabGgcl, String> {

    public DaoGgcl(ConnectionSource connectionSource, DatabaseTableConfig<TabGgcl> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    public DaoGgcl(ConnectionSource connectionSource, Class<TabGgcl> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    public DaoGgcl(Class<TabGgcl> dataClass) throws SQLException {
        super(dataClass);
    }

    /**
     * Deletes every row and returns how many were removed, or 0 if the delete throws.
     */
    public int delTabGgcl(){
        int cnt = 0;
        try{
            DeleteBuilder<TabGgcl, String> builder = deleteBuilder();
            cnt = builder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cnt;
    }

    /**
     * The argument is compared with the position column, and matches come back ordered by
     * priority, lowest first. For example, rows with priority 2 and 1 at the same position return
     * the priority-1 row first. No match or an error gives an empty list.
     */
    public ArrayList<GgclBean> getGgclListByPriority(int priority){
        ArrayList<GgclBean> list = new ArrayList<>();
        try{
            QueryBuilder<TabGgcl, String> builder = queryBuilder();
            builder.orderBy(TabGgcl.FIELD_PRIORITY, true);

            Where<TabGgcl, String> where = builder.where();
            where.eq(TabGgcl.FIELD_POSITION, priority);

            List<TabGgcl> result = builder.query();
            for(TabGgcl ggcl : result){
                GgclBean bean = new GgclBean(ggcl);
                list.add(bean);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the tag of the first row that matches position, partner and style together. It
     * returns null when no row matches or the query fails. No order is set, so with several
     * matches the database decides which comes first.
     */
    public String getTag(int position, int style, int partner){
        String tag = null;
        try{
            QueryBuilder<TabGgcl, String> builder = queryBuilder();

            Where<TabGgcl, String> where = builder.where();
            where.eq(TabGgcl.FIELD_POSITION, position).and().eq(TabGgcl.FIELD_PARTNER, partner).and().eq(TabGgcl.FIELD_STYLE, style);

            List<TabGgcl> result = builder.query();
            for(TabGgcl ggcl : result){
                GgclBean bean = new GgclBean(ggcl);
                tag = bean.tag;
                break;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return tag;
    }

    /**
     * A null bean is ignored; otherwise createOrUpdate inserts a new row or overwrites the row
     * with the same key.
     */
    public void insert(GgclBean bean){
        if (bean != null){
            try {
                createOrUpdate(new TabGgcl(bean));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
