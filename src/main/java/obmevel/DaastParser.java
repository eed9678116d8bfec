/*
 * Fills the AdModel held in ad from a DAAST XML response read with an XmlPullParser. pathStack
 * holds the names of the open elements and prints as a path such as /DAAST/Ad/InLine. parseDaast
 * pushes on each start tag, switches on that path, and pops on each end tag. Helper methods read
 * text, attributes, tracking content or nested AdParameters, and any helper that consumes an
 * element's end tag pops the stack itself so that pushes and pops stay balanced. parseDaast
 * returns whether an Ad element was seen and rethrows any error unchecked.
 */
package obmevel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DaastParser {
    /**
     * Target of every parsed value; it is not created here, so it must be set before parseDaast,
     * whose cases dereference it.
     */
    public AdModel ad;
    /**
     * Set on each end tag to the name of the latest start tag, which is not always the element
     * being closed.
     */
    public String closedTag = "";
    public String currentTag = "";
    public String impressionTag = "";
    /**
     * Only ever set to true here, so once an Ad is seen it stays true for later calls on the same
     * instance.
     */
    public boolean hasAd = false;
    /**
     * toString joins the entries from bottom to top: [DAAST, Ad, InLine] gives "/DAAST/Ad/InLine"
     * and an empty stack gives "". parseDaast matches its cases against this string.
     */
    public Stack<String> pathStack = new Stack<String>() {
        @Override
        public synchronized String toString() {
            String finalString = "";
            for (int i = 0; i < size(); i++) {
                finalString += "/" + get(i);
            }
            return finalString;
        }
    };
    public String defaultTag = "taylor";

    /**
     * Advances one event and returns its trimmed text. If that event is an end tag (an empty
     * element, so the end tag was just consumed), it pops the path here, because the main loop
     * will never see that end tag.
     */
    public final String readText(XmlPullParser parser) {
        String result = "";
        int event = -1;
        try {
            // On a parser error the message is printed and event stays -1, so getText alone
            // decides the result.
            event = parser.next();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // getText is null on tag events; landing on an end tag means the element had no content.
        if (parser.getText() == null) {
            if (event == XmlPullParser.END_TAG) {
                pathStack.pop();
            }
            return "";
        }
        // For <AdTitle> Hi </AdTitle> this returns "Hi" and leaves the parser on the text, so the
        // main loop's next token is the end tag, which pops the path.
        result = parser.getText().trim();
        return result;
    }

    /**
     * Converts an H:M:S string to whole seconds: "01:02:03.9" gives 3600 + 120 + 3 = 3723, because
     * fractional seconds are truncated. Fewer than three parts or non-numeric parts throw, and
     * parseDaast lets that exception escape.
     */
    public final int parseDuration(String duration) {
        String[] parsedArray = duration.split(":");
        return Integer.parseInt(parsedArray[0]) * 60 * 60 +
                Integer.parseInt(parsedArray[1]) * 60 +
                (int) Double.parseDouble(parsedArray[2]);
    }

    /**
     * Collects each child of an AdParameters element as a tag-to-text entry until it consumes
     * </AdParameters>; the parser must be on the <AdParameters> start tag. For
     * <AdParameters><a>1</a><b/></AdParameters>: a is pushed, read as "1" and popped here, while b
     * is empty, so readText pops it and the check below skips a second pop.
     */
    public final TrackingParams parseAdParameters(XmlPullParser parser) throws IOException, XmlPullParserException {
        TrackingParams trackingParams = new TrackingParams();
        while (true) {
            // nextTag skips whitespace; the end tags of the children arrive here and are passed
            // over.
            int event = parser.nextTag();
            String tag = parser.getName();
            if (event == XmlPullParser.END_TAG) {
                if (tag.equals("AdParameters")) {
                    DebugLog.logDebug("taylor", "reached end of parsing ad param.");
                    return trackingParams;
                }
            } else {
                pathStack.push(tag);
                String text = readText(parser);
                // Pop only if readText left the parser on text; an empty element was already
                // popped inside readText.
                if (parser.getEventType() != XmlPullParser.END_TAG) {
                    pathStack.pop();
                }
                // The value is blank for an empty child element.
                trackingParams.mTargettingParameters.put(tag, text);
            }
        }
    }

    /**
     * Returns null, not an empty map, when the element has no attributes, so every caller
     * null-checks. It must run while the parser is still on the start tag, which is why callers
     * read attributes before advancing.
     */
    public final HashMap<String, String> readAttributes(XmlPullParser parser) {
        HashMap<String, String> attributeMap = null;
        int count = parser.getAttributeCount();
        if (count > 0) {
            attributeMap = new HashMap<>(count);
            for (int i = 0; i < count; i++) {
                attributeMap.put(parser.getAttributeName(i), parser.getAttributeValue(i));
            }
        }
        return attributeMap;
    }

    /**
     * Reads the current element's content as a tracking callback. CDATA gives a TrackingUrl with
     * the raw text, plain text gives a TrackingUrl with the trimmed text, and a nested
     * AdParameters element gives the TrackingParams from parseAdParameters. Whitespace-only text
     * is skipped by recursion, so "\n  <![CDATA[u]]>" yields u. Any other element, an empty
     * element or a parse error returns null.
     */
    public final TaskCallback readEventContent(XmlPullParser parser) {
        try {
            // nextToken, unlike next, reports CDATA as its own CDSECT event.
            parser.nextToken();
            if (parser.getEventType() == XmlPullParser.CDSECT) {
                String text = parser.getText();
                return new TrackingUrl(text);
            } else if (parser.getEventType() == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                if (tag.equals("AdParameters"))
                    return parseAdParameters(parser);
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                String url = parser.getText().trim();
                if (url.equals(""))
                    return readEventContent(parser);
                else
                    return new TrackingUrl(url);
            } else if (parser.getEventType() == XmlPullParser.END_TAG &&
                    parser.getName().equals(pathStack.peek())) {
                // An empty element: its end tag is consumed here, so its path entry is popped to
                // match.
                pathStack.pop();
            }
        } catch (XmlPullParserException e) {
            DebugLog.logDebug("taylor", "xml pull parser exception.");
            e.printStackTrace();
        } catch (IOException e) {
            DebugLog.logDebug("taylor", "io exception exception.");
            e.printStackTrace();
        } catch (Exception e) {
            DebugLog.logDebug("taylor", "some other exception");
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads the companion's click and tracking children into companionAd until </Companion>, then
     * pops Companion because the main loop will not see that end tag. Other children are read and
     * discarded.
     */
    public final void parseCompanionClicks(XmlPullParser parser, CompanionWebAd companionAd) {
        try {
            while (true) {
                int event = parser.nextTag();
                String name = parser.getName();
                if (event == XmlPullParser.START_TAG) {
                    switch (name) {
                        case "CompanionClickThrough":
                            companionAd.firstTracker = readEventContent(parser);
                            break;
                        case "CompanionClickTracking":
                            companionAd.secondTracker = readEventContent(parser);
                            break;
                        case "FallbackClickThrough":
                            companionAd.thirdTracker = readEventContent(parser);
                            break;
                        // Only a container; its Tracking children arrive as their own start tags.
                        case "TrackingEvents":
                            break;
                        case "Tracking":
                            TaskCallback callback = readEventContent(parser);
                            if (companionAd.trackers == null) {
                                companionAd.trackers = new ArrayList<>();
                            }
                            companionAd.trackers.add(callback);
                            break;
                        default:
                            readEventContent(parser);
                    }
                } else if (event == XmlPullParser.END_TAG && name.equals("Companion")) {
                    pathStack.pop();
                    break;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the whole document with nextToken, handling only start and end tags, and fills ad
     * according to the current path.
     */
    public final boolean parseDaast(XmlPullParser parser, ArrayList<AdErrorCode> adErrorCodes) {
        try {
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                int event = parser.getEventType();
                if (event == XmlPullParser.START_TAG) {
                    currentTag = parser.getName();
                    // Pushed before the switch, so the path includes the current element.
                    pathStack.push(currentTag);
                    switch (pathStack.toString()) {
                        case "/DAAST/Ad":
                            hasAd = true;
                            // Finding an Ad removes one earlier "no ads after wrappers" entry, the
                            // first one if there are several.
                            int index = adErrorCodes.indexOf(AdErrorCode.NO_ADS_DAAST_RESPONSE_AFTER_ONE_OR_MORE_WRAPPERS);
                            if (index >= 0) {
                                adErrorCodes.remove(index);
                            }
                            HashMap<String, String> attributes = readAttributes(parser);
                            if (attributes != null && attributes.get("id") != null) {
                                ad.adId = attributes.get("id");
                            }
                            break;
                        // Top-level errors go to clickTrackers, while InLine errors go to
                        // viewTrackers.
                        case "/DAAST/Error":
                            TaskCallback callback = readEventContent(parser);
                            if (callback != null) {
                                ad.clickTrackers.add(callback);
                            }
                            break;
                        case "/DAAST":
                            attributes = readAttributes(parser);
                            if (attributes != null && attributes.get("version") != null) {
                                String version = attributes.get("version");
                            }
                            break;
                        case "/DAAST/Ad/Wrapper/DAASTAdTagURI":
                            String text = readText(parser);
                            ad.adUnit = text;
                            break;
                        case "/DAAST/Ad/InLine/AdSystem":
                            ad.adSystem = readText(parser);
                            break;
                        case "/DAAST/Ad/InLine/AdTitle":
                            ad.title = readText(parser);
                            break;
                        case "/DAAST/Ad/InLine/Category":
                            ad.category = readText(parser);
                            break;
                        case "/DAAST/Ad/InLine/Expires":
                            // A non-integer value throws here and aborts the whole parse.
                            ad.expires = Integer.parseInt(readText(parser));
                            break;
                        case "/DAAST/Ad/InLine/Error":
                            TaskCallback tracker = readEventContent(parser);
                            if (tracker != null) {
                                ad.viewTrackers.add(tracker);
                            }
                            break;
                        case "/DAAST/Ad/InLine/Impression":
                            // Always "Impression", the element just pushed.
                            impressionTag = parser.getName();
                            TaskCallback impressionCallback = readEventContent(parser);
                            if (impressionCallback != null) {
                                ad.impressionList.add(impressionCallback);
                            }
                            break;
                        case "/DAAST/Ad/InLine/Creatives/Creative/Linear/Duration":
                            String durationInString = readText(parser);
                            // For example, "00:00:30" gives 30 seconds.
                            int localDuration = parseDuration(durationInString);
                            ad.linearAdModel.duration = localDuration;
                            break;
                        case "/DAAST/Ad/InLine/Creatives/Creative/Linear/MediaFiles/MediaFile":
                            String mFid = "";
                            // Attributes are read before readEventContent moves the parser off the
                            // start tag.
                            HashMap<String, String> mediaAttr = readAttributes(parser);
                            // A bitrate that is a multiple of 1000 is scaled down: "128000" gives
                            // 128, while "96" and "64500" stay as they are. An unparseable bitrate
                            // falls back to 128, and mFid is read only when a bitrate attribute
                            // exists and parses.
                            int bitrate = 128;
                            TaskCallback mediaFileContent = readEventContent(parser);
                            if (mediaAttr != null && mediaAttr.get("bitrate") != null) {
                                try {
                                    bitrate = Integer.parseInt(mediaAttr.get("bitrate"));
                                    if (bitrate % 1000 == 0)
                                        bitrate = bitrate / 1000;
                                    mFid = mediaAttr.get("id");

                                } catch (Exception e) {
                                    bitrate = 128;
                                }
                            }
                            // The sdk attribute replaces the default "gma" when present.
                            String sdk = "gma";
                            if (mediaAttr != null && mediaAttr.containsKey("sdk")) {
                                try {
                                    sdk = mediaAttr.get("sdk");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    sdk = "gma";
                                }
                            }
                            // A URL is kept only when the type attribute contains "audio"; other
                            // or missing types leave the switch through break without adding a
                            // file. Nested AdParameters are kept whatever the type.
                            if (mediaFileContent != null) {
                                LinearAdModel.MediaFile file;
                                if (mediaFileContent instanceof TrackingUrl) {
                                    String targetUrl = ((TrackingUrl) mediaFileContent).trackingUrl;
                                    if (mediaAttr != null && mediaAttr.get("type") != null) {
                                        String type = mediaAttr.get("type");
                                        boolean isAudio = type != null ? (type.contains("audio")) : false;
                                        if (isAudio) {
                                            file = new LinearAdModel.StringMediaFile(targetUrl, bitrate, mFid);
                                            file.adSource = sdk;
                                        } else {
                                            DebugLog.logDebug("daast", "Linear audio ad " + targetUrl + " is useless");
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                } else {
                                    // readEventContent returns only TrackingUrl, TrackingParams or
                                    // null, so any other non-null result here is TrackingParams.
                                    file = new LinearAdModel.ObjectMediaFile((TrackingParams) mediaFileContent, bitrate, mFid);
                                    file.adSource = sdk;
                                }
                                ad.linearAdModel.mediaFiles.add(file);
                            }
                            break;
                        case "/DAAST/Ad/InLine/Creatives/Creative/Linear/TrackingEvents/Tracking":
                            attributes = readAttributes(parser);
                            String key = "";
                            // A Tracking element without an event attribute is left unread; the
                            // main loop ignores its text and pops on its end tag.
                            if (attributes != null && null != attributes.get("event")) {
                                TaskCallback tracking = readEventContent(parser);
                                key = attributes.get("event");
                                // Progress events are also keyed by offset: event="progress"
                                // offset="00:00:05" gives "progress_00:00:05", and a missing
                                // offset gives "progress_null".
                                if (key.equals("progress"))
                                    key += "_" + attributes.get("offset");
                                if (tracking != null) {
                                    ad.linearAdModel.companionsByType.put(key, tracking);
                                }
                            }
                            break;
                        // A Companion under Wrapper or InLine. Height and width default to 1,
                        // aspect ratio to 0 and the strings to empty. A non-numeric size or aspect
                        // ratio throws outside the inner try and aborts the parse.
                        case "/DAAST/Ad/Wrapper/Creatives/Creative/CompanionAds/Companion":
                        case "/DAAST/Ad/InLine/Creatives/Creative/CompanionAds/Companion":
                            attributes = readAttributes(parser);
                            String title = null, metaData = null, type = "", cid = "", adSlotId = "";
                            int cHeight = 1, cWidth = 1;
                            String cresourceText = "";
                            String mEntityId = "";
                            String mEntityType = "";
                            String placementCell = "";
                            String mDefault = "";
                            float cAspectRatio = 0;
                            if (attributes != null) {
                                if (attributes.get("aspect_ratio") != null)
                                    cAspectRatio = Float.valueOf(attributes.get("aspect_ratio"));
                                if (attributes.get("height") != null)
                                    cHeight = Integer.parseInt(attributes.get("height"));
                                if (attributes.get("width") != null)
                                    cWidth = Integer.parseInt(attributes.get("width"));
                                if (attributes.get("adSlotID") != null)
                                    adSlotId = attributes.get("adSlotID");
                                if (attributes.get("id") != null)
                                    cid = attributes.get("id");
                                if (attributes.get("entity_type") != null)
                                    mEntityType = attributes.get("entity_type");
                                if (attributes.get("entity_id") != null)
                                    mEntityId = attributes.get("entity_id");
                                if (attributes.get("placement_cell") != null)
                                    placementCell = attributes.get("placement_cell");
                                if (attributes.get("default") != null)
                                    mDefault = attributes.get("default");
                                if (attributes.get("title") != null)
                                    title = attributes.get("title");
                                if (attributes.get("meta") != null)
                                    metaData = attributes.get("meta");
                            }
                            CompanionAdBase localCompanionAd = null;
                            try {
                                // The first child element decides the companion kind. Unknown
                                // kinds are left to the main loop without being stored.
                                if (parser.nextTag() == XmlPullParser.START_TAG) {
                                    type = parser.getName();
                                    switch (type) {
                                        case "HTMLResource":
                                        case "IFrameResource":
                                        case "StaticResource":
                                            CompanionWebAd webAd = new CompanionWebAd(cAspectRatio, cHeight, cWidth, cid, adSlotId, mEntityType, mEntityId);
                                            webAd.resourceType = parser.getName();
                                            cresourceText = readText(parser);
                                            webAd.resource = cresourceText;
                                            // Moves to the resource's end tag so
                                            // parseCompanionClicks begins at the next sibling;
                                            // that helper consumes </Companion> and pops it.
                                            parser.nextTag();
                                            parseCompanionClicks(parser, webAd);
                                            localCompanionAd = webAd;
                                            break;
                                        case "AdParameters":
                                            // parseAdParameters consumes </AdParameters>;
                                            // Companion stays on the stack and the main loop pops
                                            // it at </Companion>.
                                            localCompanionAd = new CompanionAdModelDFP(cHeight, cWidth, cid, adSlotId, mEntityType, mEntityId);
                                            ((CompanionAdModelDFP) localCompanionAd).dfpParam = parseAdParameters(parser);
                                            break;
                                        default:
                                            // nextTag already passed this start tag, so the main
                                            // loop never pushes it; pushing here balances the pop
                                            // at its end tag.
                                            pathStack.push(type);
                                            break;
                                    }
                                    // other resource types are skipped
                                    if (localCompanionAd != null) {
                                        ad.companionAds.add(localCompanionAd);
                                    }
                                }
                            } catch (XmlPullParserException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case "/DAAST/Ad/InLine/Creatives/Creative/Linear/AdParameters/campaignId":
                            ad.targeting.campaignType = readText(parser);
                            break;
                        case "/DAAST/Ad/InLine/Creatives/Creative/Linear/AdParameters/adbreaks":
                            ValueParser.parse(readText(parser));
                            break;
                        case "/DAAST/Ad/InLine/Creatives/Creative/Linear/AdParameters/factor":
                            ad.targeting.adName = readText(parser);
                            break;
                        case "/DAAST/Ad/InLine/Creatives/Creative/Linear/AdParameters/spend":
                            ad.targeting.adGroup = readText(parser);
                            break;
                        case "/DAAST/Ad/InLine/Creatives/Creative/Linear/AdParameters/cps":
                            ad.targeting.adSlotId = readText(parser);
                            break;
                        case "/DAAST/Ad/InLine/Creatives/Creative/Linear/AdParameters/preroll":
                            ValueParser.parse(readText(parser));
                            break;
                        case "/DAAST/Ad/InLine/Creatives/Creative/Linear/AdParameters/sequential":
                            readText(parser);
                            break;
                        case "/DAAST/Ad/InLine/Creatives/Creative/Linear/AdParameters/displayRotation":
                            // Each of these AdParameters children marks the ad as internal, and
                            // each value must be H:M:S or parseDuration throws.
                            ad.adSource = AdModel.AdSource.internal;
                            parseDuration(readText(parser));
                            break;
                        case "/DAAST/Ad/InLine/Creatives/Creative/Linear/AdParameters/initialDuration":
                            ad.adSource = AdModel.AdSource.internal;
                            // For example, "00:05:00" stores 300.
                            ad.targeting.expiresSeconds = parseDuration(readText(parser));
                            break;
                        case "/DAAST/Ad/InLine/Creatives/Creative/Linear/AdParameters/idleTimer":
                            ad.adSource = AdModel.AdSource.internal;
                            // A comma-separated list of durations: "00:00:30,00:01:00" gives [30,
                            // 60].
                            ArrayList<String> am = new ArrayList<>(Arrays.asList(readText(parser).split(",")));
                            ArrayList<Integer> timerList = new ArrayList<>();
                            for (int i = 0; i < am.size(); i++) {
                                timerList.add(parseDuration(am.get(i)));
                            }
                            if (timerList.size() > 0) {
                                ad.targeting.allowedSizes = timerList;
                            }
                            DebugLog.logDebug("daast", "casey : setting idle timer to : " + ad.targeting.allowedSizes);
                            break;
                        case "/DAAST/Ad/InLine/Creatives/Creative/Linear/AdParameters/spotDuration":
                            ad.adSource = AdModel.AdSource.internal;
                            ad.targeting.defaultId = parseDuration(readText(parser));
                            break;
                        case "/DAAST/Ad/InLine/Creatives/Creative/Linear/AdParameters/applicable_network_video":
                            readText(parser);
                            break;
                        case "/DAAST/Ad/InLine/Creatives/Creative/Linear/AdParameters/honor_second":
                            ValueParser.parse(readText(parser));
                            break;
                        default:
                            pathStack.toString();
                            break;
                    }

                } else if (event == XmlPullParser.END_TAG) {
                    // currentTag is the latest start tag, so with <a><b/></a> the end of a also
                    // sets closedTag to b.
                    closedTag = currentTag;
                    switch (pathStack.toString()) {
                        case "/DAAST/Ad/InLine/Creatives/Creative/CompanionAds/Companion":

                            pathStack.pop();
                            break;
                        default: {
                            pathStack.pop();
                        }

                    }
                }
                // nextToken also yields comments, CDATA and whitespace at this level, and these
                // fall through both branches unhandled.
                parser.nextToken();
            }
            return hasAd;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked parser exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no check happens and the original throwable
        // propagates.
        throw (T) thrown;
    }
}
