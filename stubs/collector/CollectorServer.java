// Stand-in for the maker's device collector server, which cannot be had here.
// A small working replacement: it serves GET /engine/collectInfo?info=..., decodes the URL-safe
// Base64 device record, prints its key=value fields on one line a report and answers 200;
// a request with no info, or one that does not decode, gets 400.
// Run: java stubs/collector/CollectorServer.java [port]   (port 5000 unless given)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class CollectorServer
{
    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5000;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/engine/collectInfo", CollectorServer::collectInfo);
        server.start();
        System.out.println("collector listening on 127.0.0.1:" + port);
    }

    private static void collectInfo(HttpExchange exchange) throws IOException
    {
        String record = null;
        String query = exchange.getRequestURI().getRawQuery();
        for(String pair : query == null ? new String[0] : query.split("&"))
        {
            if(pair.startsWith("info="))
            {
                try
                {
                    record = new String(Base64.getUrlDecoder().decode(pair.substring(5)), StandardCharsets.UTF_8);
                }
                catch(IllegalArgumentException e)
                {
                    record = null;
                }
            }
        }
        int code = record == null || record.isEmpty() ? 400 : 200;
        if(code == 200)
        {
            System.out.println("report: " + record);
        }
        exchange.sendResponseHeaders(code, -1);
        exchange.close();
    }
}
