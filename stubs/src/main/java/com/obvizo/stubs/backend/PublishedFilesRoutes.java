package com.obvizo.stubs.backend;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Part of the backend stand-in: {@code POST /apiv3/getPublishedFiles} with {@code format=text} and the
 * {@code files[]} asked for (absolute URLs or paths). It answers one {@code path;lastModified} line (milliseconds)
 * per file it serves under {@code stubs/data/files}; files it does not have are left out.
 */
final class PublishedFilesRoutes {

    private PublishedFilesRoutes() {
    }

    static void register(BackendServer backend) {
        backend.route("/apiv3/getPublishedFiles", request -> {
            if (!"text".equals(request.param("format"))) {
                return BackendServer.Response.text(400, "only format=text is served");
            }
            StringBuilder lines = new StringBuilder();
            for (String url : request.params.getOrDefault("files[]", List.of())) {
                String path = URI.create(url).getPath();
                Path file = backend.servedFile(path);
                if (file != null) {
                    lines.append(path).append(';').append(Files.getLastModifiedTime(file).toMillis()).append('\n');
                }
            }
            return BackendServer.Response.text(200, lines.toString());
        });
    }
}
