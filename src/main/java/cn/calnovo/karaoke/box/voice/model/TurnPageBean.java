/*
 * Holder for a voice page-turn request; toString quotes both fields, e.g. page 3 gives
 * TurnPageBean{page='3', seasons='false'}.
 */
package cn.calnovo.karaoke.box.voice.model;

public class TurnPageBean {
    
    public int page; //跳转到第几页
    public boolean seasons;
    
    @Override
    public String toString() {
        return "TurnPageBean{" +
                "page='" + page + '\'' +
                ", seasons='" + seasons + '\'' +
                '}';
    }
}
