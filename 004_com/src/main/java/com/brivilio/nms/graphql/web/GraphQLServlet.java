package com.brivilio.nms.graphql.web;

import com.brivilio.nms.common.logging.LogUtils;
import com.brivilio.nms.graphql.CatalogGraphQL;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The HTTP endpoint of the catalogs' GraphQL interface: a POST carries the request as JSON (query,
 * variables, operationName) and is answered with the result as JSON.
 */
public class GraphQLServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    @Override
    protected void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException {
        // The whole body is read as UTF-8 text. A read failure here is outside the try and is not
        // answered with 400.
        String request = new String(req.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        String result;
        try {
            result = CatalogGraphQL.execute(request);
        } catch (IOException e) {
            LogUtils.error(getClass(), "Unreadable GraphQL request: " + e.getMessage());
            res.sendError(HttpServletResponse.SC_BAD_REQUEST, "The request must be JSON with a query");
            return;
        }
        // The encoding must be set before getWriter is called, or the writer keeps the container's
        // default charset.
        res.setContentType("application/json");
        res.setCharacterEncoding("UTF-8");
        res.getWriter().write(result);
    }
}
