/*
 * Turns the raw categories resource into Category objects. parsingXmlData copies the resource into
 * memory, decodes it as UTF-8 and deserializes it with Simple XML into MainData. The categories
 * are then exposed through the public listdata field. Callers must run parsingXmlData before
 * reading listdata. Any exception is only logged, so after a failure listdata keeps its previous
 * value, which is null on a new instance.
 */
package com.galvavia.password.module.parsing;

import android.content.Context;
import android.util.Log;

import com.galvavia.password.R;
import com.galvavia.password.module.bean.Category;
import com.galvavia.password.module.bean.MainData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class XmlParsing {
    private final Context context;
    private static final String TAG = "XmlParsing";

    public List<Category> listdata;
    private MainData mainData = null;
    private Serializer serializer = null;
    private ByteArrayInputStream reader = null;


    public XmlParsing(Context context) {
        this.context = context;
    }

    public void parsingXmlData() {
        try {
            String xmlString = null ;
            InputStream is = context.getResources().openRawResource(R.raw.categories);
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[1024];
            try {
                // read returns -1 at end of stream, so the loop copies every chunk, including a
                // short final one. A read error stops copying, and parsing goes on with the bytes
                // read so far.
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

            // getBytes() re-encodes the decoded text with the platform default charset before
            // Simple XML reads it.
            reader = new ByteArrayInputStream(xmlString.getBytes());

            // Passing false turns off strict mode, so elements and attributes that MainData does
            // not map are ignored instead of failing the read.
            mainData = serializer.read(MainData.class, reader, false);
            if(mainData!=null) {
                // listdata is the same list instance as mainData.categories, so changes through
                // one show in the other.
                listdata = mainData.categories;
            }
        } catch (Exception e) {
            // Malformed XML, a missing resource or a decoding error all end here, so the caller
            // gets no exception and has to check listdata.
            e.printStackTrace();
            Log.v("XmlParsing", "catch .. " + e.toString());
        } finally {
            // The reader and serializer are released after every call, whether or not parsing
            // succeeded; only mainData and listdata survive.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e){
                    Log.v("XmlParsing", "finallt : " + e.toString());
                }
            }
            reader = null;
            serializer = null;
        }
    }

}
