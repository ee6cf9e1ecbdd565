/*
 * Stand-in for the business backend (the SOAP services under webserviceURL and webserviceCrossURL),
 * the store's REST API, the SMS gateway and the image hosts. It is a small HTTP server on
 * 127.0.0.1 that tests and the start command run in the same JVM, with its data in memory, loaded
 * from backend/seed.json. It does not rebuild the real services: each method computes its answer
 * from the stored data and the request, and changes the data as its name says.
 */
package com.eltedex.bzn.backend;

import com.eltedex.bzn.common.UrlConstant;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;

public final class BackendServer {

    private static BackendServer running;

    private final HttpServer server;
    private final Store store;
    private final SoapDispatcher soap;

    private BackendServer() throws IOException {
        store = Store.fromSeed();
        soap = new SoapDispatcher();
        new LoginMethods(store).register(soap);
        new CustomerMethods(store).register(soap);
        new NotificationMethods(store).register(soap);
        new MonitorMethods(store).register(soap);
        new DashboardMethods(store).register(soap);
        new AccountMethods(store).register(soap);
        new RegistrationMethods(store).register(soap);
        new CampaignMethods(store).register(soap);
        new ReportMethods(store).register(soap);
        new RequestMethods(store).register(soap);
        new InvoiceMethods(store).register(soap);
        new KotMethods(store).register(soap);
        new WebMethods(store).register(soap);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/api_business", soap);
        server.createContext("/api_cross", soap);
        server.createContext("/opencart/", new StoreRestHandler(store));
        server.createContext("/sms_booking_api", new SmsHandler(store));
        FileHandler files = new FileHandler(store);
        server.createContext("/upload/", files);
        server.createContext("/files/", files);
        BillPageHandler bills = new BillPageHandler(store);
        server.createContext("/customer_bill", bills);
        server.createContext("/invoice", bills);
        server.start();
    }

    /**
     * Starts the stand-in once (later calls return the running one) and points UrlConstant at it.
     * Call it before anything reads ApplicationConstant, which copies UrlConstant once.
     */
    public static synchronized BackendServer start() {
        if (running == null) {
            try {
                running = new BackendServer();
            } catch (IOException e) {
                throw new IllegalStateException("cannot start the backend stand-in", e);
            }
            running.pointUrlConstant();
            answerContentWithTheStream();
        }
        return running;
    }

    /** Once per JVM (each Robolectric sandbox has its own copy of this class, the JVM one factory). */
    private static void answerContentWithTheStream() {
        if (System.getProperties().putIfAbsent("com.eltedex.bzn.backend.streamContent", "set") != null) {
            return;
        }
        // Android's URL.getContent() gives the response stream; the JVM's gives an ImageProducer for images.
        URLConnection.setContentHandlerFactory(mimeType -> new ContentHandler() {
            @Override
            public Object getContent(URLConnection connection) throws IOException {
                return connection.getInputStream();
            }
        });
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    private void pointUrlConstant() {
        String base = base();
        UrlConstant.webserviceURL = base + "/api_business";
        UrlConstant.webserviceCrossURL = base + "/api_cross";
        UrlConstant.vanityUrl = base + "/businesses/";
        UrlConstant.imageUrl = base + "/files/whitelist_files/";
        UrlConstant.imagemenuUrl = base + "/files/menu/";
        UrlConstant.imageBannerUrl = base + "/files/banner/";
        UrlConstant.imageGalleryUrl = base + "/files/gallery/";
        UrlConstant.requestImageUrl = base + "/files/request_files/";
        UrlConstant.imageLogoUrl = base + "/files/logo/";
        UrlConstant.imageWebUrl = base + "/files/coupons/";
        UrlConstant.announcementImageUploadUrl = base + "/upload/announcement";
        UrlConstant.webpageImageUploadUrl = base + "/upload/webpage";
        UrlConstant.webserviceRequestImageURL = base + "/upload/request";
        UrlConstant.whitelistImageUploadUrl = base + "/upload/whitelist";
        UrlConstant.invoiceUrl = base + "/invoice?id=";
        UrlConstant.billUrl = base + "/customer_bill?id=";
        UrlConstant.openCartUrl = base + "/opencart/index.php?route=rest/";
        UrlConstant.bookingSms = base + "/sms_booking_api?method=smsBooking";
        UrlConstant.sendRemarks = base + "/sms_booking_api?method=sendRemarks";
        UrlConstant.orderSms = base + "/sms_booking_api?method=smsBookingFood";
        UrlConstant.freechargeUrl = base + "/walletpay";
        UrlConstant.apkUrl = base + "/apk/VendorBusiness.apk";
    }
}
