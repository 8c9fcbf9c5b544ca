/*
 * Sends local files as one multipart POST with Apache HttpClient, naming the parts file0, file1
 * and so on in list order. Connections time out after 10 seconds and socket reads after 30. Before
 * sending, the whole body is written into memory, and its first 100 bytes go with the URI to
 * buildRequestUri; the URI it returns replaces the request URI.
 */
package net.jalvovia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class FileUploader extends BaseHttpTask {
	private static final Logger logger = Logger.getLogger(FileUploader.class.getName());
	/**
	 * A fixed pool of one thread, so any tasks given to it run one after another.
	 */
	private static ExecutorService uploadExecutor = Executors.newFixedThreadPool(1);
	
	public static HttpResponse upload(URI url, List<String> files) throws Exception {
		BasicHttpParams paras = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(paras, 10 * 1000);
		HttpConnectionParams.setSoTimeout(paras, 30 * 1000);
		HttpClient httpClient = new DefaultHttpClient(paras);
		HttpPost httpPost = new HttpPost(url);
		
		MultipartEntityBuilder multipartEntityBuilder =  MultipartEntityBuilder.create();
                  
        multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);    
		for (int i = 0; i < files.size(); ++i) {
			File file = new File(files.get(i));
			// For two paths the parts are named "file0" and "file1".
			multipartEntityBuilder.addBinaryBody("file"+i, file);
		}
		
		HttpEntity httpEntity = multipartEntityBuilder.build();
		httpPost.setEntity(httpEntity);
		
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // This copies the entire body into memory, so memory use grows with the total size of the
        // files.
        httpEntity.writeTo(bos);
		// the request URI is rebuilt from the first 100 bytes of the multipart body
		httpPost.setURI(buildRequestUri(httpPost.getURI(), Arrays.copyOf(bos.toByteArray(), 100)));
		// files must not be empty, since the first path is read here for logging.
		logger.info("upload vod http: before post:" + files.get(0));
		HttpResponse response =  httpClient.execute(httpPost);
		logger.info("upload vod http: after post" + files.get(0));
		// The response entity is returned unread, for the caller to consume.
		return response;
	}
}
