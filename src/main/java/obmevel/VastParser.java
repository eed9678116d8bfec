/*
 * Reads a VAST ad response from an XmlPullParser into the AdModel held in ad, which must be
 * assigned before parseAd is called. parseAd pushes each start tag's name on tagPath, pops it on
 * the end tag, and dispatches on the slash-joined path, so an element is handled only at the exact
 * nesting in its case label. The helpers advance the same parser themselves, and readText,
 * parseContent and parseCompanion pop tagPath when they consume a closing tag that parseAd would
 * otherwise have popped. parseAd returns hasAd, which turns true once a /VAST/Ad element is met.
 */
package obmevel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VastParser {

    /**
     * Set only to true, on a /VAST/Ad start tag, and never cleared here.
     */
    public boolean hasAd = false;
    /**
     * Name of the most recent start tag; the END_TAG branch copies it into lastTag, so lastTag
     * names the last opened element, not necessarily the one just closed.
     */
    public String currentTag = "";
    public String lastTag = "";
    /**
     * Element name whose closing tag parseContent pops from tagPath; it is set only for
     * Impression, so other end tags met by parseContent leave the path alone.
     */
    public String textTag = "";

    public String logTag = "vastlog";
    /**
     * parseAd writes into its lists, its linearAdModel and its targeting without creating any of
     * them, so they must exist before parsing.
     */
    public AdModel ad;

    /**
     * Renders the current path by joining entries bottom to top with a leading slash: pushing VAST
     * then Ad gives "/VAST/Ad", and an empty stack gives an empty string.
     */
    public Stack<String> tagPath = new Stack<String>() {
        @Override
        public synchronized String toString() {
            String s = "";
            for (int i = 0; i < this.size(); i++)
                s += "/" + this.get(i);
            return s;
        }
    };

    // Reads the children of a <Companion> element until its closing tag.
    public final void parseCompanion(XmlPullParser xpp, CompanionWebAd companion) {
        // Called by parseAd after the companion's resource child. Other children's end tags are
        // ignored, but the Companion end tag is consumed here, so this method pops the entry
        // parseAd pushed for it.
        try {
            while (true) {
                // Each child's content is read by parseContent, so the following call usually
                // lands on that child's end tag, which neither branch acts on.
                int tag = xpp.nextTag();
                String tagName = xpp.getName();
                if (tag == XmlPullParser.START_TAG) {
                    switch (tagName) {
                        case "CompanionClickThrough":
                            companion.firstTracker = parseContent(xpp);
                            break;

                        case "CompanionClickTracking":
                            companion.secondTracker = parseContent(xpp);
                            break;

                        case "FallbackClickThrough":
                            companion.thirdTracker = parseContent(xpp);
                            break;

                        case "TrackingEvents":
                            // the <Tracking> children are read on the next iterations
                            break;

                        case "Tracking":
                            TaskCallback tracking = parseContent(xpp);
                            // trackers is created on first use, so it stays null for a
                            // companion without Tracking children.
                            if (companion.trackers == null) {
                                companion.trackers = new ArrayList<>();
                            }
                            companion.trackers.add(tracking);
                            break;

                        default:
                            // Unknown children have their content read and dropped so the loop
                            // moves past them.
                            parseContent(xpp);
                            break;
                    }
                } else if (tag == XmlPullParser.END_TAG && tagName.equals("Companion")) {
                    tagPath.pop();
                    return;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from the parser's current event to END_DOCUMENT; errors is the caller's list and may be
     * changed. The helpers print and swallow their own parser errors, while anything thrown here
     * leaves through sneakyThrow with its original type.
     */
    public final boolean parseAd(XmlPullParser xpp, ArrayList<VastErrorCode> errors) {
        try {
            int eventType = xpp.getEventType();

            // nextToken at the loop end reports every token, so text, CDATA and comment events
            // between elements also come round here and are ignored.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    currentTag = xpp.getName();
                    DebugLog.logWarning("vastParse", "START_TAG currentTag: " + currentTag);
                    tagPath.push(currentTag);
                    HashMap<String, String> attrs = null;
                    String temp;
                    String tempUri;
                    int tempDuration;
                    TaskCallback temp_content;
                    // Matching the full path rather than the tag name keeps, for example, an Error
                    // under /VAST apart from one under /VAST/Ad/InLine.
                    switch (tagPath.toString()) {

                        case "/VAST":
                            attrs = parseAttributes(xpp);
                            if (attrs != null && attrs.get("version") != null) {
                                String version = attrs.get("version");
                            }
                            break;

                        case "/VAST/Ad":
                            hasAd = true;
                            // remove the no ads error from the list, if there
                            int index = errors.indexOf(VastErrorCode.NO_ADS_VAST_RESPONSE_AFTER_ONE_OR_MORE_WRAPPERS) ;
                            // Only the first occurrence is removed.
                            if (index >= 0){
                                errors.remove(index) ;
                            }

                            attrs = parseAttributes(xpp);
                            // ad.adId keeps its earlier value when the Ad has no id attribute.
                            if (attrs != null && attrs.get("id") != null) {
                                ad.adId = attrs.get("id");
                            }


                            break;

                        case "/VAST/Ad/Wrapper/VASTAdTagURI":
                            tempUri = readText(xpp);
                            ad.adUnit = tempUri;
                            break;

                        case "/VAST/Error":
                            // Top-level Error content goes to clickTrackers, while InLine Error
                            // content goes to viewTrackers; null content is skipped in both.
                            temp_content = parseContent(xpp);
                            if (temp_content != null) {
                                ad.clickTrackers.add(temp_content);
                            }
                            break;


                        case "/VAST/Ad/InLine/AdTitle":
                            temp = readText(xpp);
                            ad.title = temp;
                            break;

                        case "/VAST/Ad/InLine/AdSystem":
                            temp = readText(xpp);
                            ad.adSystem = temp;
                            break;

                        case "/VAST/Ad/InLine/Category":
                            temp = readText(xpp);
                            ad.category = temp;
                            break;

                        case "/VAST/Ad/InLine/Expires":
                            temp = readText(xpp);
                            // The text must be an integer; anything else, an empty element
                            // included, throws NumberFormatException out of parseAd.
                            ad.expires = Integer.parseInt(temp);
                            break;

                        case "/VAST/Ad/InLine/Impression":
                            // Marks Impression so that, if parseContent reaches its end tag
                            // without finding content, that entry is popped there, as the main
                            // loop will not see this end tag.
                            textTag = xpp.getName();
                            temp_content = parseContent(xpp);
                            if (temp_content != null) {
                                ad.impressionList.add(temp_content);
                            }
                            break;

                        case "/VAST/Ad/InLine/Error":
                            temp_content = parseContent(xpp);
                            if (temp_content != null) {
                                ad.viewTrackers.add(temp_content);
                            }
                            break;

                        case "/VAST/Ad/InLine/Creatives/Creative/Linear/Duration":
                            temp = readText(xpp);
                            ad.linearAdModel.duration = parseDuration(temp);
                            break;

                        case "/VAST/Ad/InLine/Creatives/Creative/Linear/MediaFiles/MediaFile":

                            String id = "";
                            // Kept when the bitrate attribute is missing or not an integer.
                            int tempBitrate = 128; // default bitrate
                            String mediaFileType = null;
                            HashMap<String, String> attributes;

                            attributes = parseAttributes(xpp);
                            String sType = "gma";
                            if (attributes != null && attributes.get("bitrate") != null) {
                                try {
                                    tempBitrate = Integer.parseInt(attributes.get("bitrate"));
                                    // A multiple of 1000 is divided by 1000, e.g. 128000 becomes
                                    // 128 and 1000 becomes 1, while 96 stays 96.
                                    if (tempBitrate % 1000 == 0) {
                                        tempBitrate = tempBitrate / 1000;
                                    }
                                    // The id is read only here, so a file without a parsable
                                    // bitrate keeps an empty id.
                                    id = attributes.get("id");
                                } catch (Exception e) {
                                    tempBitrate = 128;
                                }
                            }


                            // An sdk attribute replaces the default source set above.
                            if (attributes != null && attributes.containsKey("sdk")) {
                                try {
                                    sType = attributes.get("sdk");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    sType = "gma";
                                }
                            }

                            // Yields a URL as TrackingUrl, or an AdParameters child as
                            // TrackingParams.
                            temp_content = parseContent(xpp);

                            // content is either a string link or the adParams parsed
                            if (temp_content == null || attributes == null) {
                                break;
                            }

                            mediaFileType = attributes.get("type");
                            LinearAdModel.MediaFile mediaFile = null;

                            // A file is added only with a type attribute; for a URL the type must
                            // contain audio or video, otherwise the file is logged and dropped.
                            if (temp_content instanceof TrackingUrl) {
                                if (mediaFileType == null)
                                    break;

                                String sourceUrl = ((TrackingUrl) temp_content).trackingUrl;
                                if (mediaFileType.contains("audio")) {
                                    mediaFile = new LinearAdModel.StringMediaFile(sourceUrl, tempBitrate, "AUDIO", id);
                                    mediaFile.adSource = sType;
                                } else if (mediaFileType.contains("video")) {
                                    mediaFile = new LinearAdModel.StringMediaFile(sourceUrl, tempBitrate, "VIDEO", id);
                                    mediaFile.adSource = sType;
                                } else {
                                    DebugLog.logDebug("daast", "Linear audio ad " + sourceUrl + " is useless");
                                    break;
                                }
                            } else {
                                if (mediaFileType == null)
                                    break;

                                // parseContent returns only TrackingUrl or TrackingParams, so
                                // anything that is not a TrackingUrl is a TrackingParams.
                                TrackingParams sourceParams = (TrackingParams) temp_content;
                                // Parameter-based files are AUDIO unless the type contains video.
                                if (mediaFileType.contains("video")) {
                                    mediaFile = new LinearAdModel.ObjectMediaFile(sourceParams, tempBitrate, "VIDEO", id);
                                    mediaFile.adSource = sType;
                                }
                                else {
                                    mediaFile = new LinearAdModel.ObjectMediaFile(sourceParams, tempBitrate, "AUDIO", id);
                                    mediaFile.adSource = sType;
                                }
                            }

                            ad.linearAdModel.mediaFiles.add(mediaFile);
                            break;

                        case "/VAST/Ad/InLine/Creatives/Creative/Linear/TrackingEvents/Tracking":
                            attrs = parseAttributes(xpp);
                            // Without an event attribute the content is left for the main loop,
                            // which ignores it.
                            if (attrs != null && attrs.get("event") != null) {
                                temp_content = parseContent(xpp);
                                String beaconType = attrs.get("event");

                                if (beaconType != null && beaconType.equals("progress")) {
                                    // Progress beacons are keyed by offset: event progress with
                                    // offset 00:00:05 becomes "progress_00:00:05", and a missing
                                    // offset gives "progress_null".
                                    beaconType += "_" + attrs.get("offset");
                                }
                                if (temp_content != null) {
                                    ad.linearAdModel.companionsByType.put(beaconType, temp_content);
                                }
                            }
                            break;

                        case "/VAST/Ad/Wrapper/Creatives/Creative/CompanionAds/Companion":
                        case "/VAST/Ad/InLine/Creatives/Creative/CompanionAds/Companion":
                            // Defaults are an aspect ratio of 0, a height and width of 1, and
                            // empty strings; non-numeric aspect_ratio, height or width throws
                            // NumberFormatException out of parseAd.
                            attrs = parseAttributes(xpp);
                            float aspectRatio = 0;
                            int height = 1;
                            int width = 1;
                            String adSlot = "";
                            String container_id = "";
                            String containerType = "";
                            String context = "";
                            String nested = "";
                            String title = "";
                            String meta = "";
                            if (attrs != null) {
                                if (attrs.get("aspect_ratio") != null) {
                                    aspectRatio = Float.valueOf(attrs.get("aspect_ratio"));
                                }
                                if (attrs.get("height") != null) {
                                    height = Integer.parseInt(attrs.get("height"));
                                }
                                if (attrs.get("width") != null) {
                                    width = Integer.parseInt(attrs.get("width"));
                                }
                                if (attrs.get("adSlotID") != null) {
                                    adSlot = attrs.get("adSlotID");
                                }
                                if (attrs.get("id") != null) {
                                    container_id = attrs.get("id");
                                }
                                if (attrs.get("entity_type") != null) {
                                    containerType = attrs.get("entity_type");
                                }
                                if (attrs.get("entity_id") != null) {
                                    context = attrs.get("entity_id");
                                }
                                if (attrs.get("placement_cell") != null) {
                                    // Read after entity_id, so placement_cell wins when both are
                                    // present.
                                    context = attrs.get("placement_cell");
                                }
                                if (attrs.get("default") != null) {
                                    nested = attrs.get("default");
                                }
                                if (attrs.get("title") != null) {
                                    title = attrs.get("title");
                                }
                                if (attrs.get("meta") != null) {
                                    meta = attrs.get("meta");
                                }

                            }
                            CompanionAdBase companion = null;
                            try {
                                // Only the first child element decides which kind of companion is
                                // built.
                                int nextTag = xpp.nextTag();
                                if (nextTag == XmlPullParser.START_TAG) {
                                    switch (xpp.getName()) {
                                        case "HTMLResource":
                                        case "StaticResource":
                                        case "IFrameResource":
                                            CompanionWebAd webCompanion = new CompanionWebAd(aspectRatio, height, width, container_id, adSlot, containerType, context);
                                            companion = webCompanion;

                                            webCompanion.resourceType = xpp.getName();
                                            // readText leaves the parser on the resource text; the
                                            // nextTag call then moves to the resource's end tag,
                                            // so parseCompanion starts with the following
                                            // children.
                                            String resourceContent = readText(xpp);
                                            webCompanion.resource = resourceContent;

                                            xpp.nextTag();
                                            // parseCompanion consumes input through the Companion
                                            // end tag and pops its path entry itself.
                                            parseCompanion(xpp, webCompanion);
                                            break;

                                        case "AdParameters":
                                            CompanionAdModelDFP adDfp = new CompanionAdModelDFP(height, width, container_id, adSlot, containerType, context);
                                            // parseAdParameters consumes input through the
                                            // AdParameters end tag; the Companion end tag is then
                                            // met by the main loop, which pops it normally.
                                            adDfp.dfpParam = parseAdParameters(xpp);
                                            companion = adDfp;
                                            break;

                                    }

                                    // other resource types are skipped
                                    if (companion != null) {
                                        ad.companionAds.add(companion);
                                    }
                                }

                            } catch (XmlPullParserException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            break;

                        case "/VAST/Ad/InLine/Creatives/Creative/Linear/AdParameters/campaignId":
                            temp = readText(xpp);
                            ad.targeting.campaignType = temp;
                            break;

                        case "/VAST/Ad/InLine/Creatives/Creative/Linear/AdParameters/factor":
                            temp = readText(xpp);
                            ad.targeting.adName = temp;
                            break;

                        case "/VAST/Ad/InLine/Creatives/Creative/Linear/AdParameters/spend":
                            temp = readText(xpp);
                            ad.targeting.adGroup = temp;
                            break;

                        case "/VAST/Ad/InLine/Creatives/Creative/Linear/AdParameters/cps":
                            temp = readText(xpp);
                            ad.targeting.adSlotId = temp;
                            break;

                        case "/VAST/Ad/InLine/Creatives/Creative/Linear/AdParameters/displayRotation":
                            // This element, like initialDuration, spotDuration and idleTimer,
                            // marks the ad as internally sourced.
                            ad.adSource = AdModel.AdSource.internal;

                            temp = readText(xpp);
                            parseDuration(temp);
                            break;

                        case "/VAST/Ad/InLine/Creatives/Creative/Linear/AdParameters/initialDuration":
                            ad.adSource = AdModel.AdSource.internal;

                            temp = readText(xpp);
                            tempDuration = parseDuration(temp);
                            // The duration text becomes whole seconds, e.g. 00:00:30 gives 30.
                            ad.targeting.expiresSeconds = tempDuration;
                            break;

                        case "/VAST/Ad/InLine/Creatives/Creative/Linear/AdParameters/spotDuration":
                            ad.adSource = AdModel.AdSource.internal;

                            temp = readText(xpp);
                            tempDuration = parseDuration(temp);
                            ad.targeting.defaultId = tempDuration;
                            break;

                        case "/VAST/Ad/InLine/Creatives/Creative/Linear/AdParameters/idleTimer":
                            ad.adSource = AdModel.AdSource.internal;

                            temp = readText(xpp);
                            // Comma-separated durations become a list of seconds, e.g.
                            // "00:00:10,00:01:00" gives [10, 60]; each part must have the hh:mm:ss
                            // form.
                            List<String> intervals = Arrays.asList(temp.split(","));
                            ArrayList<Integer> delays = new ArrayList<>();

                            int delay = 0;
                            for (int i = 0; i < intervals.size(); ++i) {
                                delay = parseDuration(intervals.get(i));
                                delays.add(delay);
                            }
                            if (delays.size() > 0) {
                                ad.targeting.allowedSizes = delays;
                            }
                            break;

                        case "/VAST/Ad/InLine/Creatives/Creative/Linear/AdParameters/honor_second":
                            temp = readText(xpp);
                            ValueParser.parse(temp);
                            break;

                        case "/VAST/Ad/InLine/Creatives/Creative/Linear/AdParameters/applicable_network_video":
                            // The text is read and discarded; the call still advances the parser
                            // past the content.
                            readText(xpp);
                            break;

                        case "/VAST/Ad/InLine/Creatives/Creative/Linear/AdParameters/preroll":
                            temp = readText(xpp);
                            ValueParser.parse(temp);
                            break;

                        case "/VAST/Ad/InLine/Creatives/Creative/Linear/AdParameters/adbreaks":
                            temp = readText(xpp);
                            ValueParser.parse(temp);
                            break;

                        case "/VAST/Ad/InLine/Creatives/Creative/Linear/AdParameters/sequential":
                            readText(xpp);
                            break;

                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    lastTag = currentTag;
                    DebugLog.logWarning("vastParse", "END_TAG currentTag: " + currentTag);
                    switch (tagPath.toString()) {
                        case "/VAST/Ad/InLine/Creatives/Creative/CompanionAds/Companion":
                            break;

                        default:
                            break;
                    }
                    // A helper that consumed an end tag has already popped its entry, so the stack
                    // can be empty here; the check avoids EmptyStackException.
                    if (!tagPath.isEmpty()) {
                        this.tagPath.pop();
                    }
                }

                eventType = xpp.nextToken();
            }
            return hasAd;
        } catch (Throwable t) {
            // sneakyThrow never returns; writing throw lets the compiler treat this branch as
            // ending the method, and the Throwable reaches the caller unchanged.
            throw sneakyThrow(t);
        }
    }

    /**
     * Moves one event forward and returns its trimmed text. With content present, the parser stops
     * on the text and parseAd's loop later pops on the end tag. On an empty element, next()
     * reaches the end tag and getText() is null, so the entry is popped here instead. Parser
     * errors are printed, and the text of wherever the parser stopped is used.
     */
    public final String readText(XmlPullParser xpp) {
        try {
            xpp.next();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String result = xpp.getText();
        if (result == null) {
            this.tagPath.pop();
        } else {
            result = result.trim();
        }
        // An empty element yields an empty string rather than null.
        return (result == null) ? "" : result;
    }

    /**
     * Expects hh:mm:ss with optional fractional seconds: "01:02:03.7" gives 3 + 2*60 + 1*3600 =
     * 3723, with the fraction truncated. Fewer than three parts throws
     * ArrayIndexOutOfBoundsException, and extra parts are ignored.
     */
    public final int parseDuration(String time) {
        String[] hhmmss = time.split(":");
        return (int) Double.parseDouble(hhmmss[2]) + Integer.parseInt(hhmmss[1]) * 60 + Integer.parseInt(hhmmss[0]) * 60 * 60;
    }

    /**
     * Called with the parser on an AdParameters start tag. It stores each child's trimmed text
     * under the child's tag name, e.g. <AdParameters><pos>2</pos></AdParameters> gives {pos=2},
     * and stops after consuming the AdParameters end tag; other end tags are ignored.
     */
    public final TrackingParams parseAdParameters(XmlPullParser xpp) throws IOException, XmlPullParserException {

        TrackingParams adParams = new TrackingParams();
        HashMap<String, Object> params = adParams.mTargettingParameters;
        String tagName = "";
        String text;

        while (true) {
            int tag = xpp.nextTag();
            tagName = xpp.getName();

            if (tag == XmlPullParser.END_TAG) {
                if (tagName.equals("AdParameters")) {
                    DebugLog.logDebug(logTag, "reached end of parsing ad param.");
                    break;
                }
            } else {
                // An empty child puts next() on its end tag, where getText() is null, so the value
                // is stored as an empty string.
                xpp.next();
                text = (xpp.getText() == null) ? "" : xpp.getText().trim();
                // A repeated child name overwrites the earlier value.
                params.put(tagName, text);
            }
        }
        return adParams;
    }

    /**
     * Returns null, not an empty map, when the element has no attributes, which is why every
     * caller checks for null.
     */
    public final HashMap<String, String> parseAttributes(XmlPullParser parser) {

        int counter = parser.getAttributeCount();
        HashMap<String, String> tag_attributes = null;
        if (counter > 0) {
            tag_attributes = new HashMap<>(counter);
            for (int i = 0; i < counter; ++i) {
                tag_attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
            }

        }
        return tag_attributes;
    }

    // Returns the inner text of CDATA and plain text nodes as a TrackingUrl, or the parsed AdParameters.
    public final TaskCallback parseContent(XmlPullParser xpp) {
        String text = "";

        try {
            // Advances one token, so the call is made on the element's start tag, or on whitespace
            // before the content.
            xpp.nextToken();

            // CDATA is returned as is, without trimming.
            if (xpp.getEventType() == XmlPullParser.CDSECT) {
                String cdata;
                cdata = xpp.getText();
                return new TrackingUrl(cdata);
            } else if (xpp.getEventType() == XmlPullParser.START_TAG) {
                String name = xpp.getName();

                // Any other child start tag gives null, and the parser stays on it.
                if (name.equals("AdParameters")) {
                    return parseAdParameters(xpp);
                }

            } else if (xpp.getEventType() == XmlPullParser.TEXT) {
                text = xpp.getText();
                text = text.trim();
                // Whitespace-only text, such as the line break before a CDATA block, is skipped by
                // reading the next token.
                if (text.equals("")) {
                    return parseContent(xpp);
                }
                return new TrackingUrl(text);

            }

            else if(xpp.getEventType() == XmlPullParser.END_TAG){
                // An empty element puts the parser on its end tag; only when that is the textTag
                // element is the path entry popped here.
                if (xpp.getName().equals(textTag)) {
                    tagPath.pop();
                }
            }
        } catch (XmlPullParserException e) {
            DebugLog.logDebug("vastlog", "xml pull parser exception.");
            e.printStackTrace();
        } catch (IOException e) {
            DebugLog.logDebug("vastlog", "io exception exception.");
            e.printStackTrace();
        } catch (Exception e) {
            DebugLog.logDebug("vastlog", "some other exception");
            e.printStackTrace();
        }

        // null covers an empty element, another child element, and a printed parser error.
        return null;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
