/*
 * Result of an offline-database version check: the version record to save and whether to insert,
 * update or leave it.
 */
package cn.calnovo.karaoke.box.migrations.offline;

import cn.calnovo.karaoke.box.model.dao.TableOfflineVersion;

public class OfflineBean {
    public TableOfflineVersion tableOfflineVersion;
    public Action action;

    public OfflineBean() {
        this.action = Action.Normal;
    }

    public enum Action {
        INSERT, UPDATE, Normal
    }
}
