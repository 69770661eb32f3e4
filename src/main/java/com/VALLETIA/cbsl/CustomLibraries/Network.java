/*
 * Groups the app's server-side helpers behind one lazily created instance. KSOAP2Service writes a
 * SOAP envelope by hand, posts it over HttpURLConnection and pulls out the text of the
 * <method>Result element. The JSON helpers then turn that text into record strings, SaloonRecord
 * objects or an UpdateResponse. The same parseJSONForLicenseRecDetail reads both server records
 * and DbRecord rows stored by DataSourceOperations. The other methods check connectivity, read the
 * device id, and fetch and compare store versions; the network calls block and cannot run on
 * Android's main thread.
 */
package com.VALLETIA.cbsl.CustomLibraries;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Xml;

import com.VALLETIA.cbsl.Model.DbRecord;
import com.VALLETIA.cbsl.Model.SaloonRecord;
import com.VALLETIA.cbsl.Model.UpdateResponse;
import com.VALLETIA.cbsl.Static.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Server calls, connectivity and device checks, and the parsing of the server's JSON.
 */
public class Network {

    /**
     * Namespace URI of SOAP 1.1 envelopes; it is bound to the soap prefix and used only for the
     * Envelope and Body tags.
     */
    private static final String SOAP_ENVELOPE = "http://schemas.xmlsoap.org/soap/envelope/";
    private static Network instance;

    /**
     * Synchronized so that two threads reaching it at first use cannot create two instances.
     */
    public static synchronized Network getInstance() {
        if (instance == null) {
            instance = new Network();
        }
        return instance;
    }

    /**
     * Posts a SOAP 1.1 call of methodName with one element per param and returns the text of its
     * methodNameResult element, or null when the call fails.
     */
    public String KSOAP2Service(String url, String methodName, String namespace, String soapAction, HashMap<String, String> params) {
        // Every failure lands in the single catch and yields null. That covers building the XML,
        // connecting, an HTTP error status (getInputStream throws for codes of 400 and above) and
        // an unreadable reply, so callers must treat null as no answer.
        try {
            StringWriter envelope = new StringWriter();
            XmlSerializer xml = Xml.newSerializer();
            xml.setOutput(envelope);
            xml.startDocument("utf-8", null);
            xml.setPrefix("soap", SOAP_ENVELOPE);
            xml.startTag(SOAP_ENVELOPE, "Envelope").startTag(SOAP_ENVELOPE, "Body");
            // Binding the default namespace to the service namespace writes the method element and
            // its parameters unprefixed, as <methodName
            // xmlns="namespace"><key>value</key></methodName>.
            xml.setPrefix("", namespace);
            xml.startTag(namespace, methodName);
            // HashMap keeps no order, so the parameter elements can come out in any order. A null
            // value still writes an empty element rather than skipping the parameter.
            for (Map.Entry<String, String> param : params.entrySet()) {
                xml.startTag(namespace, param.getKey());
                if (param.getValue() != null) {
                    xml.text(param.getValue());
                }
                xml.endTag(namespace, param.getKey());
            }
            xml.endTag(namespace, methodName).endTag(SOAP_ENVELOPE, "Body").endTag(SOAP_ENVELOPE, "Envelope");
            xml.endDocument();

            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // With output enabled, HttpURLConnection sends the envelope as the body of a POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", soapAction);
            OutputStream out = connection.getOutputStream();
            // The bytes are encoded as UTF-8 to match the XML prolog and the Content-Type header.
            // The stream is closed before the reply is read.
            out.write(envelope.toString().getBytes("UTF-8"));
            out.close();

            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(connection.getInputStream(), "UTF-8");
            // Scans parser events up to the first start tag named methodName + "Result" (for a
            // method GetRecords, the element GetRecordsResult) and returns its text. A reply
            // without that element falls through to return null, and nextText throws into the
            // catch if the element holds child elements.
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals(methodName + "Result")) {
                    return parser.nextText();
                }
            }
        } catch (Exception e) {
            Log.v(Constants.TAG, "SOAP call " + methodName + " failed: " + e);
        }
        return null;
    }

    /**
     * A null NetworkInfo means there is no active network; a network that exists but is still
     * connecting counts as not connected.
     */
    public boolean isInternetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * getDeviceId needs the phone-state permission and can return null on a device without a phone
     * radio.
     */
    public String getIMEI(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    /**
     * Each element of the response's Record array, as a JSON string.
     */
    public ArrayList<String> getJSONForDetail(String response) throws JSONException {
        // Throws JSONException if response is not a JSON object or has no Record array; an empty
        // array gives an empty list. Each element is written back out with toString, so whitespace
        // can differ from the server's text.
        ArrayList<String> records = new ArrayList<>();
        JSONArray array = new JSONObject(response).getJSONArray("Record");
        for (int i = 0; i < array.length(); i++) {
            records.add(array.getJSONObject(i).toString());
        }
        return records;
    }

    public ArrayList<SaloonRecord> parseJSONForLicenseRecDetail(ArrayList<DbRecord> dbRecords) {
        ArrayList<SaloonRecord> records = new ArrayList<>();
        // Results keep the row order. A row whose JSON does not parse still yields a SaloonRecord,
        // one left with its initial values.
        for (DbRecord dbRecord : dbRecords) {
            records.add(parseJSONForLicenseRecDetail(dbRecord.getJson()));
        }
        return records;
    }

    /**
     * Reads a record from the keys of Constants.Params, shared by the server's records and the
     * unsent table's JSON. A flag may be a boolean or its text.
     */
    public SaloonRecord parseJSONForLicenseRecDetail(String json) {
        SaloonRecord record = new SaloonRecord();
        try {
            // If json does not parse, the catch returns the record untouched: text fields and
            // flags null, photos "". Once parsed, optString gives "" for a missing key, and
            // optBoolean gives false for a key that is missing or neither a boolean nor the text
            // true or false.
            JSONObject object = new JSONObject(json);
            record.setRegistration_ID(object.optString(Constants.Params.Registration_ID));
            record.setShopName(object.optString(Constants.Params.ShopName));
            record.setShop_Address(object.optString(Constants.Params.Shop_Address));
            record.setOwner_Name(object.optString(Constants.Params.Owner_Name));
            // The key is owner_address, not a name matching the setter, so a change to either side
            // must keep this pairing.
            record.setOwner_P_Address(object.optString(Constants.Params.owner_address));
            record.setOwner_CNIC(object.optString(Constants.Params.Owner_CNIC));
            record.setOwner_Ph1(object.optString(Constants.Params.Owner_Ph1));

            record.setNeat_Cleanliness(object.optBoolean(Constants.Params.Neat_Cleanliness));
            record.setNew_Blades(object.optBoolean(Constants.Params.New_Blades));
            record.setInstruments(object.optBoolean(Constants.Params.Instruments));
            record.setChlorine_Bleach(object.optBoolean(Constants.Params.Chlorine_Bleach));
            record.setStrelizer_UV_Light(object.optBoolean(Constants.Params.Strelizer_UV_Light));
            record.setShop_Branding(object.optBoolean(Constants.Params.Shop_Branding));
            record.setSharp_Container(object.optBoolean(Constants.Params.Sharp_Container));
            record.setRunning_Water(object.optBoolean(Constants.Params.Running_Water));
            record.setSoap_Hand_Sanitizer(object.optBoolean(Constants.Params.Soap_Hand_Sanitizer));
            record.setScreening(object.optBoolean(Constants.Params.Screening));
            record.setVaccination(object.optBoolean(Constants.Params.Vaccination));
            record.setIEC_Material(object.optBoolean(Constants.Params.IECMaterial));
            record.setBlades_Being_Used(object.optBoolean(Constants.Params.BladesBeingUsed));
            record.setUV_Light(object.optBoolean(Constants.Params.UVLight));
            record.setLicense(object.optBoolean(Constants.Params.License));
            record.setVaccination_Card(object.optBoolean(Constants.Params.VaccinationCard));

            // These overwrite the "" start values; a missing key gives "" again, so the photo
            // fields stay non-null after parsing.
            record.setImage_Inspection_Officer(object.optString(Constants.Params.inspection_officer_image));
            record.setImage_Outlet(object.optString(Constants.Params.outlet_image));
            record.setImage_Disposable(object.optString(Constants.Params.disposable));
            record.setOther_Image_1(object.optString(Constants.Params.others_Image_1));
            record.setOther_Image_2(object.optString(Constants.Params.others_Image_2));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return record;
    }

    public UpdateResponse parseJSONForUpdateRequest(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // Missing keys give false and "". Text that is not a JSON object, such as an HTML
            // error page, becomes a failed response whose description is that raw text.
            return new UpdateResponse(object.optBoolean("ResultStatus"), object.optString("ResultDescription"));
        } catch (JSONException e) {
            e.printStackTrace();
            return new UpdateResponse(false, response);
        }
    }

    /**
     * Fetches the store page and returns the version in its softwareVersion item, or null when
     * the page carries none.
     */
    public String httpRequestGetPlayStoreVersion(String url) throws IOException {
        // Reads the whole page into memory in 4096-byte chunks and decodes it as UTF-8. An
        // IOException from opening or reading reaches the caller.
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) != -1; ) {
            page.write(buffer, 0, read);
        }
        in.close();
        String html = page.toString("UTF-8");
        String marker = "itemprop=\"softwareVersion\">";
        int start = html.indexOf(marker);
        if (start < 0) {
            return null;
        }
        start += marker.length();
        // Takes the text between the marker and the next '<', trimmed. For example,
        // itemprop="softwareVersion"> 1.2.3 </div> gives "1.2.3".
        return html.substring(start, html.indexOf('<', start)).trim();
    }

    /**
     * Compares dotted versions number by number, a missing part counting as 0: below 0, 0 or
     * above 0 as the first is older, equal or newer.
     */
    public int versionCompare(String first, String second) {
        // split takes a regex, so the dot is escaped. Trailing empty parts are dropped, so "1.2."
        // splits the same as "1.2".
        String[] firstParts = first.split("\\.");
        String[] secondParts = second.split("\\.");
        for (int i = 0; i < Math.max(firstParts.length, secondParts.length); i++) {
            // Worked example: "1.10" against "1.9" finds 1 = 1, then 10 > 9, and returns 1, where
            // plain string order would rank 1.9 higher. "1.0" against "1" returns 0 because the
            // absent part counts as 0. A part that is not a number, such as "0-beta" in
            // "1.0-beta", throws NumberFormatException.
            int a = i < firstParts.length ? Integer.parseInt(firstParts[i].trim()) : 0;
            int b = i < secondParts.length ? Integer.parseInt(secondParts[i].trim()) : 0;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }
}
