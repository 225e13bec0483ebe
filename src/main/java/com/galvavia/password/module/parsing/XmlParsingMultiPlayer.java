/*
 * Loads the multiplayer word list from the raw multiplyer_words resource. It does this the same
 * way as the categories loader: buffer the whole resource, decode it as UTF-8, and deserialize it
 * with Simple XML into MultiPlayerData. parsingXmlData must run before the public listdata field
 * is read. Failures are logged and swallowed, so listdata stays null on a new instance when
 * parsing fails.
 */
package com.galvavia.password.module.parsing;

import android.content.Context;
import android.util.Log;

import com.galvavia.password.R;
import com.galvavia.password.module.bean.MultiPlayerCategory;
import com.galvavia.password.module.bean.MultiPlayerData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class XmlParsingMultiPlayer {
    private final Context context;
    private static final String TAG = "XmlParsingMultiPlayer";

    public List<MultiPlayerCategory> listdata;
    private MultiPlayerData multiPlayerData = null;
    private Serializer serializer = null;
    private ByteArrayInputStream reader = null;


    public XmlParsingMultiPlayer(Context context) {
        this.context = context;
    }

    public void parsingXmlData() {
        try {
            String xmlString = null ;
            InputStream is = context.getResources().openRawResource(R.raw.multiplyer_words);
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[1024];
            try {
                // Copies 1024 bytes at a time until read returns -1. On an IOException the loop
                // stops early, and the partial bytes are still decoded and parsed.
                for (int ctr; (ctr = is.read(buffer)) >= 0;) {
                    out.write(buffer, 0, ctr);
                }
            } catch (IOException e) {
                Log.e(TAG, "Problem when reading from stream", e);
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(TAG, "Problem when closing input stream", e);
                }
            }
            xmlString = out.toString("UTF-8");
            serializer = new Persister();

            // The decoded string is turned back into bytes with the platform default charset for
            // the serializer.
            reader = new ByteArrayInputStream(xmlString.getBytes());

            // With strict set to false, XML content that MultiPlayerData does not declare is
            // skipped rather than causing an exception.
            multiPlayerData = serializer.read(MultiPlayerData.class, reader, false);
            if(multiPlayerData!=null) {
                // listdata is the same list instance as multiPlayerData.categories, not a copy.
                listdata = multiPlayerData.categories;
            }
        } catch (Exception e) {
            // Every parsing or resource failure is caught here, so a null listdata is the only
            // sign of failure to the caller.
            e.printStackTrace();
            Log.v("XmlParsingMultiPlayer", "catch .. " + e.toString());
        } finally {
            // The stream and serializer are released in every case; only multiPlayerData and
            // listdata persist after the call.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e){
                    Log.v("XmlParsingMultiPlayer", "finallt : " + e.toString());
                }
            }
            reader = null;
            serializer = null;
        }
    }

}
