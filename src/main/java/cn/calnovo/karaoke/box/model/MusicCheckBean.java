/*
 * Carries a serialNos array; the empty constructor leaves that array null.
 */
package cn.calnovo.karaoke.box.model;

public class MusicCheckBean {

    public String[] serialNos;

    public MusicCheckBean(){

    }

    public MusicCheckBean(String[] serialNos) {
        this.serialNos = serialNos;
    }
}
