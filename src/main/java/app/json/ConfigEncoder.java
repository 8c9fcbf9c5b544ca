package app.json;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;

/**
 * Gson helpers converting between JSON and Java objects.
 */
public class ConfigEncoder {

	/**
	 * One shared Gson instance; Gson can be used from several threads.
	 */
	private static final Gson gson = new Gson();

    /**
     * Deserializes an object of the given class from an InputStream,
     * and closes the stream.
     * @param dataStream  Stream to read, and close.
     */
    public static <T> T fromStream(InputStream dataStream, Class<T> cls) {
        // The reader decodes with the platform default charset, not an explicit one.
        InputStreamReader in = new InputStreamReader(dataStream);
        T t = gson.fromJson(in, cls);
        try {
            // Closing the reader also closes dataStream; close failures are ignored.
            in.close(); // close src, just in case.
        }
        catch (IOException ex) {
        }
        return t;
    }
    
    public static <T> T fromJsonString(String str, Class<T> cls) {
        T t = gson.fromJson(str, cls);
        return t;
    }
    
    /**
     * Takes a Type so generic targets like List<Foo> can be decoded; the cast to T is unchecked.
     */
    public static <T> T fromJsonType(String str, Type tt) {
        T t = gson.fromJson(str, tt);
        return t;
    }

    public static <T> T fromBuffer(ByteBuffer bb, Class<T> cls) {
        // Consumes bb from its position; the close below then clears it.
        InputStream in = new ByteBufferInputStream(bb);
        InputStreamReader ir = new InputStreamReader(in);
        T t = gson.fromJson(ir, cls);
        try {
            ir.close();
        } catch (IOException ex) {
        }
        return t;	
    }

    public static <T> T fromBufferType(ByteBuffer bb, Type tt) {
        InputStream in = new ByteBufferInputStream(bb);
        InputStreamReader ir = new InputStreamReader(in);
        T t = gson.fromJson(ir, tt);
        try {
            ir.close();
        } catch (IOException ex) {
        }
        return t;
    }
    
    public static String toJson(Object obj) {
    	return gson.toJson(obj);
    }
}
