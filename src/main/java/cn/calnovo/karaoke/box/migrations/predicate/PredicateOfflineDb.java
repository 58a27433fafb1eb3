/*
 * Column mapping for copying song rows out of an offline database. Each annotated field names one
 * column, and every field name equals its Col name, so source and destination columns match. The
 * copy reads only the field declarations and never their values.
 */
package cn.calnovo.karaoke.box.migrations.predicate;

import java.sql.Date;

public class PredicateOfflineDb implements Predicate {

    @Col(name = "serial_no")
    private String serial_no;
    @Col(name = "language_norm")
    private String language_norm;
    @Col(name = "name_norm")
    private String name_norm;
    @Col(name = "actors_name")
    private String actors_name;
    @Col(name = "actors_no")
    private String actors_no;
    @Col(name = "actors_type")
    private String actors_type;
    @Col(name = "actors_abbr")
    private String actors_abbr;
    @Col(name = "version")
    private int version;
    @Col(name = "file_mark")
    private String file_mark;
    @Col(name = "types")
    private String types;
    @Col(name = "volume")
    private int volume;
    @Col(name = "hot")
    private int hot;
    @Col(name = "abbr_norm")
    private String abbr_norm;
    @Col(name = "org")
    private int org;
    @Col(name = "charge")
    private int charge;
    @Col(name = "acc")
    private int acc;
    @Col(name = "hd")
    private int hd;
    /**
     * Only the declaration matters to the copy; neither this initial 0 nor the java.sql.Date type
     * of down_time appears in the generated SQL.
     */
    @Col(name = "down_state")
    public int down_state = 0;
    @Col(name = "down_time")
    public Date down_time;

}
