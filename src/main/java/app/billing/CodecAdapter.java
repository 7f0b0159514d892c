/*
 * Adapter whose behavior depends on $mode. apply either turns a database cursor into a list of
 * delivery contexts or encodes a report as UTF-8 JSON bytes. parse hands JSON reading to
 * ReportJson, and configure does nothing.
 */
package app.billing;

import android.database.Cursor;
import android.util.Base64;
import android.util.JsonReader;

import config.Configurable;
import config.Configuration;

import delivery.DeliveryContext;
import delivery.DeliveryContexts;

import encoder.JsonEncoder;

import encoding.PriorityMapping;

import eventstore.EventStore;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;

import reportjson.ReportJson;

import reports.Report;

import serialize.ReportCodec;

import transport.Encoding;
import transport.Mapper;

public final class CodecAdapter implements EventStore.Transform, Configurable.Configurator, ReportJson.Parser, Mapper {

    public final int $mode;

    public CodecAdapter(int $mode) {
        this.$mode = $mode;
    }

    @Override
    public Object parse(JsonReader reader) throws IOException {
        return ReportJson.parse(reader);
    }

    @Override
    public void configure(Configuration configuration) {

    }

    @Override
    public Object apply(Object input) {
        // Mode 1 expects a Cursor; every other mode expects a Report, and a wrong input type fails
        // with a ClassCastException.
        switch ($mode) {
            case 1: {
                Cursor cursor = (Cursor) input;
                Encoding encoding = EventStore.DEFAULT_ENCODING;
                ArrayList arrayList = new ArrayList();
                // Reads column 1 as the name, column 2 as the priority code and column 3 as Base64
                // extras; column 0 is never read. The cursor is read onward from its current
                // position and is not closed here.
                while (cursor.moveToNext()) {
                    DeliveryContext.Builder builder = DeliveryContexts.builder();
                    builder.setName(cursor.getString(1));
                    builder.setPriority(PriorityMapping.fromCode(cursor.getInt(2)));
                    String string = cursor.getString(3);
                    // A null extras column leaves extras null rather than an empty array.
                    byte[] extras = null;
                    if (string != null) {
                        // Flag 0 is Base64.DEFAULT decoding.
                        extras = Base64.decode(string, 0);
                    }

                    builder.extras = extras;
                    arrayList.add(builder.build());
                }
                return arrayList;
            }
            default: {
                Report report = (Report) input;
                ReportCodec.INSTANCE.getClass();
                JsonEncoder jsonEncoder = ReportJson.ENCODER;
                jsonEncoder.getClass();
                StringWriter stringWriter = new StringWriter();
                try {
                    jsonEncoder.encode(report, stringWriter);
                } catch (IOException e) {
                }
                return stringWriter.toString().getBytes(Charset.forName("UTF-8"));
            }
        }
    }
}
