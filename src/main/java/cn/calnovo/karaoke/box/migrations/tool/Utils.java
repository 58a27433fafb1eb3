package cn.calnovo.karaoke.box.migrations.tool;

class Utils {

    public static String sqlAttach(String dbPath, String dbAlias) {
        // The path is wrapped in single quotes; the alias is not quoted.
        return String.format("ATTACH DATABASE '%s' AS %s", dbPath, dbAlias);
    }

    public static String sqlDetach(String dbAlias) {
        return String.format("DETACH DATABASE %s", dbAlias);
    }

}
