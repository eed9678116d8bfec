package obmevel;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.galsavik.media.androidsdk.SaavnActivity;

import java.util.List;

import org.json.JSONObject;

/**
 * Describes one tracked UI interaction: screen, entity, stream entity and section. Each part is
 * optional and is left out of both outputs when null.
 */
public class AnalyticsEvent {
    /**
     * Represents the action that a user can perform on an element of the UI
     */
    public enum ClickAction {
        VIEW_ACTION,
        PLAY_ACTION,
        VIEW_PLAY_ACTION,
        PLAY_RADIO,
        CUSTOM_ACTION,
        LAUNCH_FRAGMENT,
        HANDLE_ENTITY,
        NONE
    }

    public ClickAction action = ClickAction.NONE;

    /**
     * Represents the entity which a user has interacted with on the UI
     *
     */
    public class EntityInfo {
        public String name = "", id = "", type = "";

        public String pos = "";
        public List<PlayerDataSource> items = null;
        public PlayerDataSource header = null;

        public EntityInfo(final String name, final String id, final String type, final String pos, final PlayerDataSource header) {
            this.name = name;
            this.id = id;
            this.type = type;
            this.pos = pos;
            this.header = header;
        }

        /**
         * A null or empty list is ignored, keeping any items set earlier.
         */
        public void setItems(final List<PlayerDataSource> items) {
            if (items != null && !items.isEmpty()) {
                this.items = items;
            }
        }

        @Override
        public String toString() {
            // Neither items nor header appear in this string or in toJson.
            String value =  "entity_name:" + this.name +
                            ";entity_id:" + this.id +
                            ";entity_type:" + this.type +
                            ";entity_pos:" + this.pos;
            return value;
        }
    }

    /**
     * represents an element in the UI by a name, an identifier, a type and a position
     */
    public class StreamEntityInfo {
        public String name = "", id = "", type = "";

        public String pos = "";

        public StreamEntityInfo(final String name, final String id, final String type, final String pos) {
            this.setFields(name, id, type, pos);
        }

        public final void setFields(final String name, final String id, final String type, final String pos) {
            this.name = name;
            this.id = id;
            this.type = type;
            this.pos = pos;
        }

        /**
         * @return string representative
         */
        @Override
        public String toString() {
            String value =  "stream_entity_name:" + this.name +
                            ";stream_entity_id:" + this.id +
                            ";stream_entity_type:" + this.type +
                            ";stream_entity_pos:" + this.pos;
            return value;
        }
    }

    public class SectionInfo {
        public String name = "", id = "", type = "";

        public String pos = "";


        /**
         * @param name name of the section/view from which an action is intercepted
         * @param id id of the section/view
         * @param type type of the section/view
         * @param pos position of the section/view
         */
        public SectionInfo(final String name, final String id, final String type, final String pos) {
            this.setFields(name, id, type, pos);
        }

        public SectionInfo(final SectionModel section) {
            // With a null section every field keeps its "" default. The position becomes text by
            // concatenation, so 3 becomes "3".
            if (section != null) {
                this.setFields(section.getTitleText(), section.getId(), section.getSectionType().toString(), section.getPosition() + "");
            }
        }

        /**
         * Populates the value fields embedded in this class
         * @param name name of the section/view from which an action is intercepted
         * @param id id of the section/view
         * @param type type of the section/view
         * @param pos position of the section/view
         */
        public final void setFields(final String name, final String id, final String type, final String pos) {
            this.name = name;
            this.id = id;
            this.type = type;
            this.pos = pos;
        }

        /**
         * @return string representation of this class
         */
        @Override
        public String toString() {
            String value =  "module_name:" + this.name +
                            ";module_id:" + this.id +
                            ";module_type:" + this.type +
                            ";module_pos:" + this.pos;
            return value;
        }
    }

    public class ScreenInfo {
        public String name = "";
        public String pageId = "";

        public ScreenInfo(final String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            String value = "screen_name:" + this.name;
            return value;
        }
    }

    // Represents the entity on which the user has interacted
    public EntityInfo entity = null;

    public StreamEntityInfo streamEntity = null;

    // This represents the section inside which the interacted view is populated
    public SectionInfo section = null;

    // This represents the current screen
    public ScreenInfo screen = null;

    public Fragment fragment = null;

    /**
     * Extra attributes appended to the tracked output
     */
    public String extraInfo = "";

    /**
     * Represents if tracking is enabled
     */
    public boolean trackingEnabled = true;

    public String clickEvent = "android:click";

    public AnalyticsEvent() {
    }

    /**
     * The JSON keys differ from the toString labels; for example, the section is written as
     * sec_title, sec_id, sec_type and sec_pos rather than module_*. A null field value drops its
     * key, because JSONObject.put with null removes the mapping. Any exception yields "".
     */
    public String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            if (screen != null) {
                jsonObject.put("screen_name", screen.name);
                // The page id is written only when non-empty, and it stays "" when setScreenName
                // found no activity.
                if (!screen.pageId.isEmpty()) {
                    jsonObject.put("screen_page_id", screen.pageId);
                }
            }
            if (entity != null) {
                jsonObject.put("entity_name", entity.name);
                jsonObject.put("entity_id", entity.id);
                jsonObject.put("entity_type", entity.type);
                jsonObject.put("entity_pos", entity.pos);
            }
            if (streamEntity != null) {
                jsonObject.put("stream_entity_name", streamEntity.name);
                jsonObject.put("stream_entity_id", streamEntity.id);
                jsonObject.put("stream_entity_type", streamEntity.type);
                jsonObject.put("stream_entity_pos", streamEntity.pos);
            }
            if (section != null) {
                jsonObject.put("sec_title", section.name);
                jsonObject.put("sec_id", section.id);
                jsonObject.put("sec_type", section.type);
                jsonObject.put("sec_pos", section.pos);
            }
            // extraInfo is added only when it has text.
            if (AppUtils.hasText(extraInfo)) {
                jsonObject.put("extraInfo", extraInfo);
            }

            return jsonObject.toString();
        } catch (Exception ex) {

        }
        return "";
    }

    /**
     * Sets the entity the user interacted with.
     *
     * @param name name of the entity
     * @param id   id of the entity
     * @param type type of the entity
     * @param pos position of the entity within a section
     */
    public void setEntity(final String name, final String id, final String type, final String pos, final PlayerDataSource header) {
        this.entity = new EntityInfo(name, id, type, pos, header);
    }

    public void setStreamEntity(final String name, final String id, final String type, final String pos) {
        this.streamEntity = new StreamEntityInfo(name, id, type, pos);
    }

    public void setSection(final String name, final String id, final String type, final String pos) {
        this.section = new SectionInfo(name, id, type, pos);
    }

    public void setSectionFromModule(final SectionModel sectionModel) {
        this.section = new SectionInfo(sectionModel);
    }

    public void setScreenName(final String screenName) {
        this.screen = new ScreenInfo(screenName);
        Activity activity = SaavnActivity.currentActivity;
        // Without a current activity, the page id keeps its "" default.
        if (activity != null) {
            // The page id is taken from the current fragment of the visible activity.
            Fragment f = SdkUtils.getCurrentFragment(activity);
            String screenId = ActionHelper.screenNameOf(f);
            if (this.screen != null) {
                this.screen.pageId = screenId;
            }
        }
    }

    /**
     * Joins the set parts in a fixed order, each ending in ";", then appends extraInfo with no
     * separator. Example: screen "Home" plus extraInfo "x=1" gives "screen_name:Home;x=1". Null
     * field values print as "null" here.
     */
    @Override
    public String toString() {
        String result = "";
        if (this.screen != null) {
            result = result + screen.toString() + ";";
        }
        if (this.entity != null) {
            result = result + entity.toString() + ";";
        }
        if (this.streamEntity != null) {
            result = result +  streamEntity.toString() + ";";
        }
        if (this.section != null) {
            result = result + section.toString() + ";";
        }
        if (AppUtils.hasText(this.extraInfo)) {
            result = result + extraInfo;
        }
        return result;
    }

    public ScreenInfo getScreen() {
        return this.screen;
    }
}
