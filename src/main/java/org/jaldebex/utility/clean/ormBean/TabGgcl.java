package org.jaldebex.utility.clean.ormBean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The annotation names DaoGgcl as the DAO class, so getDao for this type yields that subclass. The
 * FIELD_ constants are the column names that DaoGgcl queries use.
 */
@DatabaseTable(tableName = TabGgcl.TABLE_NAME, daoClass = DaoGgcl.class)
public class TabGgcl extends OrmDto {
    private static final long serialVersionUID = 2618376469093458290L;
    protected static final String TABLE_NAME = "tab_ggcl";


    public static final String FIELD_KEY = "field_key";
    public static final String FIELD_TAG = "field_tag";
    public static final String FIELD_POSITION = "field_position";
    public static final String FIELD_STYLE = "field_style";
    public static final String FIELD_PRIORITY = "field_priority";
    public static final String FIELD_PARTNER = "field_partner";

    /**
     * key is the primary id, so createOrUpdate and DaoGgcl's String id type both match rows on it.
     */
    @DatabaseField(columnName = FIELD_KEY, dataType = DataType.STRING, id = true)
    public String key;
    @DatabaseField(columnName = FIELD_TAG, dataType = DataType.STRING)
    public String tag;
    @DatabaseField(columnName = FIELD_POSITION, dataType = DataType.INTEGER)
    public int position;
    @DatabaseField(columnName = FIELD_STYLE, dataType = DataType.INTEGER)
    public int style;
    @DatabaseField(columnName = FIELD_PARTNER, dataType = DataType.INTEGER)
    public int partner;
    @DatabaseField(columnName = FIELD_PRIORITY, dataType = DataType.INTEGER)
    public int priority;

    /**
     * ORMLite needs a no-argument constructor to build row objects when reading.
     */
    public TabGgcl(){
    }

    /**
     * A null bean gives an empty row with a null key.
     */
    public TabGgcl(GgclBean bean){
        this();
        if (bean != null){
            this.key = bean.key;
            this.tag = bean.tag;
            this.position = bean.position;
            this.style = bean.style;
            this.partner = bean.partner;
            this.priority = bean.priority;
        }
    }
}
