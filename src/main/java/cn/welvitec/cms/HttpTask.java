/*
 * Fetches a URL with HTTP GET on a shared pool of worker threads and reports progress and results
 * to the message's listener as state codes, bytes or text. request queues doSend on the pool.
 * doSend asks getConn for a connection, which picks its routing and timeouts from the network kind
 * that getType reports, follows 301 and 302 redirects, and then reads the whole body. A 200 body
 * is delivered raw for file requests, or as text once a leading marker is found and cut off. Bad
 * statuses and unmarked text are retried through tickReachMax and retryNet, which resubmit the
 * same message.
 */
package cn.welvitec.cms;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpTask implements StateCode
{
    public static final int CMWAP_MAX_NUM = 1 ;
    public static final String CHAR_SET = "charset" ;
    /**
     * A private-use character that doSend removes from every decoded text response before it
     * checks for a marker.
     */
    public static final char CHAR_58853 = '\ue5e5' ;
    public static String session = "" ;    // 全局session  
    public static final int APP_TYPE_OTHER    = 0; 
    public static final int APP_TYPE_STREAM   = 1;
    public static final int APP_TYPE_JSON     = 2;
    public static final String HTTP_METHOD             = "GET" ;   // 传送模式
    public static final String ALL_STAR               = "*/*" ;
    public static final String STR_APP_TYPE_STREAM     = "application/octet-stream" ;
    public static final String STR_APP_TYPE_JSON       = "application/json" ;
    /**
     * The three HEAD_ values are the text markers; doSend tests for them with equal string
     * literals but cuts the text by these lengths, so each literal and its constant must stay
     * identical.
     */
    public static final String HEAD_BAIXIU             = "baixiu" ;
    public static final String HEAD_WELVITEC            = "welvitec" ; 
    public static final String HEAD_BROWSE             = "browse" ;
    public static final String CONTENT_TYPE            = "content-type" ;  // 头文件类型
    public static final String CONTENT_LAG             = "Content-Language" ;
    public static final String CONTENT_LENGTH          = "Content-Length" ;
    public static final String ACCEPT                  = "Accept" ; 
    /**
     * Carries the real host and port when a cmwap request is sent to the proxy's address instead.
     */
    public static final String STR_HOST = "X-Online-Host" ;
    public static final String CONNECTION              = "Connection" ;
    public static final String EN_CA                   = "en-CA" ;
    public static final String CLOSE                   = "close"; 
    public static final String CHAR_R = "\r" ; 
    public static final String Location = "Location" ;
    public static final String SESSION_ID = "jsessionid" ; 
    /**
     * Reset to false at the start of each getConn call and set true only in its cmwap branch;
     * doSend reads it right after getConn returns.
     */
    public static boolean isMobileType = false;//判断是否为移动的网络
    /**
     * getConn needs it to look up the active network; the constructor sets it once.
     */
    public Context context ;
    
	private static final int CORE_POOL_SIZE = 10;
    private static final int MAXIMUM_POOL_SIZE = 10;
    private static final int KEEP_ALIVE = 60;
    
    /**
     * Holds at most 10 waiting tasks, so a task that arrives while 10 run and 10 wait is rejected,
     * and execute throws RejectedExecutionException under the pool's default policy.
     */
    private static final BlockingQueue<Runnable> sWorkQueue =
            new LinkedBlockingQueue<Runnable>(10);

    /**
     * Names each worker "UserTask #n", counting up from 1.
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);

            public Thread newThread(Runnable r) {
                return new Thread(r, "UserTask #" + mCount.getAndIncrement());
            }
        };

    /**
     * Static, so requests from every HttpTask instance compete for the same 10 threads.
     */
    private static final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
                TimeUnit.SECONDS, sWorkQueue, sThreadFactory);
    
    private HttpTask(Context context)
    {
        this.context = context ;
    }
    
    /**
     * 获取引用对象
     * @return
     */
    public static HttpTask newHttpTask(Context context)
    {
    	return new HttpTask(context);
    }
     
    /** 
     * 根据当前网络类型打开连接，cmwap 网络时通过代理访问
     * 无可用网络时返回 null
     */
    public static HttpURLConnection getConn(Context context, String httpUrl) throws Exception 
    {
    	// Cleared first so that a value left by an earlier call does not carry into this one.
    	isMobileType = false;
    	HttpURLConnection conn = null ;
    	// null means there is no usable network; any other value is one of the strings that
    	// getType produces.
    	String type = HttpTask.getType(context);
    	if(type == null )
    	{
    		return null ;
    	}
    	else if(type.equals("cmwap"))
    	{
    		URL url = new URL(httpUrl);   
    		String proxyHost = Proxy.getHost(context);   
    		int proxyPort = Proxy.getPort(context);  

    		if (proxyPort != -1)   
    		{  
    			proxyHost += ":" + proxyPort;  
    		}  

    		String targetHost = url.getHost(); 

    		int targetPort = url.getPort(); 

    		// URL.getPort gives -1 when the URL names no port; then the host alone is both the
    		// text that gets replaced and the X-Online-Host value.
    		if (targetPort != -1)   
    		{  
    			targetHost += ":" + targetPort;  
    		}  

    		// 查找url中的host，替换为proxyHost  
    		//targetHost-->proxyHost
    		String proxiedUrl = httpUrl.replace(targetHost, proxyHost);//改成代理去访问  
    		URL proxyUrl = new URL(proxiedUrl);
    		conn = (HttpURLConnection) proxyUrl.openConnection();//打开连接
    		conn.setRequestProperty(STR_HOST, targetHost);  
    		conn.setConnectTimeout(8000) ; // 8秒联接超时
    		conn.setReadTimeout(16000);  // 16秒传输超时
            isMobileType = true;
    	}
    	else if(type.equals("internet") || type.equals("wifi"))
    	{
    		// Reached for wifi, or for a mobile network whose APN name is internet; the connection
    		// is made directly.
    		URL url = new URL(httpUrl);
    		conn = (HttpURLConnection) url.openConnection();
    		conn.setConnectTimeout(6*1000) ; // 6秒联接超时
    		conn.setReadTimeout(12*1000);  // 12秒传输超时
    	}
    	else
    	{
    		// Every other type, including plain "mobile" and uppercased type names other than
    		// WIFI, goes through the system default HTTP proxy when one is set.
    		java.net.Proxy proxy;
    		
    		String host=android.net.Proxy.getDefaultHost();
    		if(host!=null)
    		{
    			proxy= new 
    				java.net.Proxy(java.net.Proxy.Type.HTTP,new InetSocketAddress(android.net.Proxy.getDefaultHost(),android.net.Proxy.getDefaultPort()));
    		    URL url = new URL(httpUrl);
    			conn = (HttpURLConnection) url.openConnection(proxy);
    			conn.setConnectTimeout(6*1000) ; // 6秒联接超时
    			conn.setReadTimeout(12*1000);  // 12秒传输超时
    		}
    		else
    		{
    		    URL url = new URL(httpUrl);
    			conn = (HttpURLConnection) url.openConnection();
    			conn.setConnectTimeout(4 *1000) ; // 4秒联接超时
    	  		conn.setReadTimeout(8 *1000);  // 8秒传输超时
    		}
    	}
    	
    	// Applied whichever branch ran; conn is never null here because each branch that gets this
    	// far assigns it.
    	conn.setRequestProperty(ACCEPT, ALL_STAR);
    	conn.setRequestProperty(CONNECTION, "Keep-Alive");
    	conn.setDoInput(true);
    	return conn ;
    } 
    
    
    
    /**
     * 获取网络类型
     * @param context
     * @return
     */
    public static String getType(Context context)
    {
    	// Any exception during the lookup is caught and yields null, the same result as having no
    	// network.
    	try
    	{
    		ConnectivityManager cManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);// 连接服务的
            NetworkInfo info = cManager.getActiveNetworkInfo();// 获取连接网络信息的类

    		if (info != null && info.isAvailable())
    		{
    			// Returns "wifi"; for mobile, the lowercased APN name (an APN reported as CMWAP
    			// gives "cmwap"), or "mobile" when that name is null or empty; otherwise the
    			// uppercased type name.
    			String typeName = info.getTypeName().toUpperCase(); 
    			if ( typeName.equals("MOBILE") )
    			{
    				String extraInfo = info.getExtraInfo();
    				String apntype = extraInfo == null ? null : extraInfo.toLowerCase();
    				return ( apntype==null || apntype.length()==0?"mobile":apntype );  
    			}
    			else if ( typeName.equals("WIFI") )
    			{
    				return "wifi" ; 
    			}
    			else
    			{
    			    return typeName ;
    			}
    		}	
    	}
    	catch(Exception e)
    	{
    	}   
    	return null ;
    }
    
    
    /**
     * 异步处理的事件
     */
    public void request(final HttpMsg httpMsg)
    {
 	    // Returns at once, so doSend and every listener callback run on a pool thread, not on the
 	    // caller's thread.
 	    Runnable doRunnable = new Runnable()
		{
		    public void run()
		    {
			      doSend(httpMsg);
		    }
		};
	    threadPool.execute(doRunnable);
    }
    
    
    /**
     * 传送
     */
    private void doSend(HttpMsg httpMsg)
    {
         HttpURLConnection conn = null ;
         InputStream in = null ;
         String strUrl = httpMsg.getHttpUrl(); 
   	 	 HttpHandlerListener listener = httpMsg.getListener() ; 
   	 	 try
   	 	 {
   	 		// States are reported in the order OPENING_CONNECT, OPEN_SUCCESS, RECEIVING_DATA,
   	 		// followed by one final state or the delivered data.
   	 		listener.connectingState(STATE_NET_OPENING_CONNECT); 
   	 		conn = getConn(context, strUrl);          // 打开
   	 		if(conn == null || (conn != null && isMobileType == false))
   	 		{
   	 			listener.connectingState(STATE_NET_SERVER_ERRO);
   	 			return;
   	 		}
   	 	 } 
   	 	 catch(Exception e)
         {
   	 		listener.connectingState(STATE_NET_SERVER_ERRO);
   	 		return;
         } 
   	 	 
   	 	 try 
   	 	 {  
 	 		conn.setRequestMethod(HTTP_METHOD) ;//请求方法
 	 		conn.connect();                     // 连接          
 	 		int responseCode = conn.getResponseCode() ;    // code        
 	 	 
 	 		// Only 301 and 302 are followed, and each Location is opened through getConn again so
 	 		// the same routing and timeouts apply; if getConn returns null there, the resulting
 	 		// exception ends in the generic catch as STATE_NET_UNKNOW_ERROR.
 	 		while ((responseCode == HttpURLConnection.HTTP_MOVED_TEMP) || (responseCode == HttpURLConnection.HTTP_MOVED_PERM)) {
 	             //跳转
 	             String redirectUrl = conn.getHeaderField(Location);  
 	             conn.disconnect();//关闭Connection
 	             conn = getConn(context, redirectUrl);//重新获取conn
 	             conn.setRequestMethod(HTTP_METHOD) ;//请求方法
 	 	 		 conn.connect();                     // 连接
 	             responseCode = conn.getResponseCode();//跳转后的响应码
 	         }  
 	 	 
 	 		// OPEN_SUCCESS is reported for every final status; the body of a 4xx or 5xx response
 	 		// is then read from the error stream, because getInputStream throws for those codes.
 	 		listener.connectingState(STATE_NET_OPEN_SUCCESS); 
 	 		in = responseCode < 400 ? conn.getInputStream() : conn.getErrorStream();  // 文本数据
 	 		listener.connectingState(STATE_NET_RECEIVING_DATA); 
 	 		// Any status other than 200 is retried while tickReachMax allows it: with
 	 		// CMWAP_MAX_NUM 1 and a counter at 0, the first failure raises the counter to 1 and
 	 		// retries, and the second raises it to 2, resets it to 0 and falls through to the
 	 		// status checks below.
 	 		if( responseCode != HttpURLConnection.HTTP_OK )
 	 		{
 	 			if( tickReachMax(CMWAP_MAX_NUM, httpMsg.retry_num) == false)
 				{
 					// The resubmitted run reports its own states, so this attempt reports nothing
 					// more after returning here.
 					retryNet(conn, in, httpMsg);
 					return ;
 				}
 	 		}
			if(responseCode == HttpURLConnection.HTTP_OK)
			{
				// The content type is recorded on the message before any data is delivered.
				getContentType(conn, httpMsg);
				byte[] result = receiveData(in) ;                      // 返回文本数据
				// File requests get the raw bytes, with no decoding or marker check.
				if( httpMsg.isGetFile() == true )                      // 文件
				{
					listener.receiveHttpByte(result) ;                 // 返回字节数据
					listener.connectingState(STATE_NET_CONNECT_OVER);	 
					return ;
				}
				else                                                   // 字符串
				{	
					String strHttp;
					try
					{
						// Text is decoded as UTF-8, with \r and the special char removed. It must
						// then start with one of three markers, which is cut off before delivery,
						// so "welvitec{...}" delivers "{...}".
						strHttp = new String(result,0,result.length,"UTF-8");
				    	strHttp = strHttp.replace(CHAR_R, "");           // s:\r 
				    	strHttp = strHttp.replace(String.valueOf(CHAR_58853), ""); // s:特殊符
				    	if(strHttp.startsWith("baixiu") == true)
				    	{
				    		strHttp = strHttp.substring(HEAD_BAIXIU.length());
				    		listener.connectingState(STATE_NET_CONNECT_OVER);	
				    		listener.receiveHttpString(strHttp) ;
				    		return ;
				    	}
				    	else if(strHttp.startsWith("welvitec") == true)
				    	{
				    		strHttp = strHttp.substring(HEAD_WELVITEC.length());
				    		listener.connectingState(STATE_NET_CONNECT_OVER);	
				    		listener.receiveHttpString(strHttp) ;
				    		return ;
				    	}
						else if(strHttp.startsWith("browse") == true)
				    	{
							strHttp = strHttp.substring(HEAD_BROWSE.length());
				    		listener.connectingState(STATE_NET_CONNECT_OVER);	
				    		listener.receiveHttpString(strHttp) ;
				    		return ;
				    	}
				    	else
				    	{
				    		// Text with none of the markers counts against the same retry counter
				    		// as a bad status; once the retry is used up, it ends as
				    		// STATE_NET_NODATE_BACK.
				    		if( tickReachMax(CMWAP_MAX_NUM, httpMsg.retry_num) == false)
				    		{
				    			retryNet(conn, in, httpMsg);
				    			return ;
				    		}
				    		else
				    		{
				    			listener.connectingState(STATE_NET_NODATE_BACK);	
				    			return ;
				    		}
				    	}
					}
					catch(UnsupportedEncodingException e1)
					{
						listener.connectingState(STATE_NET_INCODING_ERROR);	
						return ;
					}
				}			
			}
			else if( responseCode >= 400 && responseCode < 500 )          // 请求错误
			{
				// A 4xx status lands here after the retry is used up.
				listener.connectingState(STATE_NET_CANNOT_FOND);	
				return ;
			}		
			else                                   // 服务器忙走着
			{
				// Covers any other status that is not 200, for example 204, a 3xx other than 301
				// and 302, or a 5xx.
				listener.connectingState(STATE_NET_SERVER_ERRO);	
				return ;
			}	   
 	 	}
 	 	catch (ProtocolException e) 
 	 	{
 	 		listener.connectingState(STATE_NET_UNKNOW_ERROR);	
			return ;
		}
 	 	catch (IOException e) 
 	 	{ 
 	 		listener.connectingState(STATE_NET_UNKNOW_ERROR);
			return ;
		}
 	 	catch(HttpCancelException hce)
 	 	{
 	 		listener.connectingState(STATE_NET_CANCEL);
 	 		return ;
 	 	}
 	 	catch(Exception e)
 	 	{
 	 		listener.connectingState(STATE_NET_UNKNOW_ERROR);
 	 		return ;
 	 	}  
 	 	finally
 	 	{
 	 		// Runs on every exit, including after a retry or a delivery, and closes the last
 	 		// connection opened, which after redirects is the final one.
 	 		if(conn != null)
 	 		{
 	 			conn.disconnect();
 	 		}
 	 	}
    }
    
    /**
     * Reads one byte at a time until the end of the stream and keeps the whole body in memory; an
     * empty body gives an empty array. The BufferedInputStream wrapper stops each single-byte read
     * from going to the underlying stream.
     */
    public byte[] receiveData(InputStream in) throws HttpCancelException, IOException 
    {
    	BufferedInputStream bins = new BufferedInputStream(in);
    	ByteArrayOutputStream bout = new ByteArrayOutputStream();
    	int ch;
    	while( (ch= bins.read()) != -1)
    	   bout.write(ch);
    	
    	return bout.toByteArray();   
    }
    
    /**
     * 往消息里装文件类型
     * @param conn
     * @param httpMsg
     */
    private void getContentType(HttpURLConnection conn, HttpMsg httpMsg)
    {
    	try
    	{
    		String strType = conn.getHeaderField(HttpTask.CONTENT_TYPE);
    		if( strType != null && strType.length() > 0 )
    		{
    			 // Matches by prefix, so "application/json; charset=utf-8" still maps to
    			 // APP_TYPE_JSON; a missing or empty header, any other type, or an exception maps
    			 // to APP_TYPE_OTHER.
    			 if(strType.startsWith(STR_APP_TYPE_JSON))
    		     {
    		    	 httpMsg.setContentType(APP_TYPE_JSON);
    		     }
    			 else if(strType.startsWith(STR_APP_TYPE_STREAM))
    			 {
    				httpMsg.setContentType(APP_TYPE_STREAM);
    			 }
    			 else
    			 {
    				httpMsg.setContentType(APP_TYPE_OTHER);
    			 }
    		}
    		else
    		{
    			httpMsg.setContentType(APP_TYPE_OTHER);
    		}
    	}
    	catch(Exception e)
    	{
    		httpMsg.setContentType(APP_TYPE_OTHER);
    	}
    }
    
    
    /**
     * Releases the current connection and stream, then resubmits the message through request; any
     * failure here, including a rejected resubmission, is caught, and the listener then receives
     * no further state.
     */
    private void retryNet(HttpURLConnection conn, InputStream in, HttpMsg httpMsg)
    {
    	try
		{
			if(conn != null)
			{
				conn.disconnect();
				System.gc();  
			}
			if(in != null)
			{
				in.close();
				System.gc();  
			}
			request(httpMsg);
		}
		catch(Throwable e)
		{
			
		}
    }
    
    
    /**
     * Counts an attempt in tick[0], which lives in the message and so survives resubmission; it
     * returns true and resets the count to 0 once the count exceeds max, so with max 1 a message
     * gets one retry per round.
     */
    private boolean tickReachMax(int max, int[] tick)
    {
    	 boolean state = false ;
    	 tick[0]++ ;
    	 if(tick[0] > max) 
    	 {
    		 state = true ;
    		 tick[0]=0 ;
    	 }
    	 return state ; 	
    }
    
    
    
}
