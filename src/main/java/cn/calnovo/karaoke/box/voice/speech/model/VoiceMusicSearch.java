/*
 * Plain mutable holder for one voice music-search result: song category, intent name, singer,
 * skill ID and name, song title and task name. Each field has a matching getter and setter pair
 * that reads or writes it directly, with no validation, conversion or shared state.
 */
package cn.calnovo.karaoke.box.voice.speech.model;

public class VoiceMusicSearch {
    private String category;//歌曲类型
    private String intentName;//意图名
    private String singer;//歌手
    private String skillId;//技能ID
    private String skillName;//技能名
    private String song;//歌名
    private String taskName;//任务名

    public String getCategory() {
        return category;
    }

    public String getIntentName() {
        return intentName;
    }

    public String getSinger() {
        return singer;
    }

    public String getSkillId() {
        return skillId;
    }

    public String getSkillName() {
        return skillName;
    }

    public String getSong() {
        return song;
    }

    public String getTaskName() {
        return taskName;
    }

    /**
     * Setters store the value as given, null included; nothing is defaulted, so each getter
     * returns null until its setter has run.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    public void setIntentName(String intentName) {
        this.intentName = intentName;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public void setSong(String song) {
        this.song = song;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
}
