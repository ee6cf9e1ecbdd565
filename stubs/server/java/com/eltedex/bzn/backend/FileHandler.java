/*
 * Part of the backend stand-in: the image hosts and upload pages. An upload (multipart, as the
 * app's image processes post it) is stored by folder and file name, and the image bases serve it
 * back under /files/FOLDER/NAME. The folder follows the upload page: announcement images land in
 * the coupons folder (imageWebUrl), web page images in their fileType's folder (logo, gallery,
 * menu, banner), whitelist images in whitelist_files and request images in request_files.
 */
package com.eltedex.bzn.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.List;

final class FileHandler implements HttpHandler {

    private final Store store;

    FileHandler(Store store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/upload/") && "POST".equals(exchange.getRequestMethod())) {
            upload(exchange, path.substring("/upload/".length()));
        } else if (path.startsWith("/files/") && "GET".equals(exchange.getRequestMethod())) {
            String[] folderAndName = path.substring("/files/".length()).split("/", 2);
            byte[] file = folderAndName.length == 2 ? store.file(folderAndName[0], folderAndName[1]) : null;
            if (file == null) {
                Http.reply(exchange, 404, "text/plain", new byte[0]);
            } else {
                Http.reply(exchange, 200, folderAndName[1].toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg", file);
            }
        } else {
            Http.reply(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private void upload(HttpExchange exchange, String page) throws IOException {
        List<Http.Part> parts = Http.multipart(exchange);
        Http.Part file = null;
        String name = null;
        String fileType = null;
        for (Http.Part part : parts) {
            if (part.fileName != null) {
                file = part;
            } else if (part.name.equals("imagename") || part.name.equals("fileName")) {
                name = part.text();
            } else if (part.name.equals("fileType")) {
                fileType = part.text();
            }
        }
        if (file == null || file.body.length == 0) {
            Http.json(exchange, 200, Json.status("failure", "No file received"));
            return;
        }
        if (name == null || name.isEmpty()) {
            name = file.fileName;
        }
        String folder;
        switch (page) {
            case "announcement":
                folder = "coupons";
                break;
            case "webpage":
                folder = fileType == null || fileType.isEmpty() ? "gallery" : fileType;
                break;
            case "whitelist":
                folder = "whitelist_files";
                break;
            case "request":
                folder = "request_files";
                break;
            default:
                Http.json(exchange, 404, Json.status("failure", "Unknown upload page"));
                return;
        }
        store.putFile(folder, name, file.body);
        Http.json(exchange, 200, Json.status("success", "File uploaded"));
    }
}
