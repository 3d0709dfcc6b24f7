/*
 * Exchanges spreadsheet actions with a remote collaboration server over HTTP, using JSON bodies.
 * sendAction wraps an action together with the shared user in an ActionStorage and posts it to the
 * send path. getActions sends the same user as JSON on the fetch path and turns the reply into
 * ActionStorage objects. Both methods log failures instead of throwing, so a caller sees a skipped
 * send or an empty list. One user instance is reused by every request.
 */
package com.brinotia.scell.model.collaboration;

import com.brinotia.common.api.utils.web.HTMLRequest;
import com.brinotia.scell.model.action.SpreadsheetAction;
import com.brinotia.scell.model.action.ViewAction;
import com.brinotia.scell.model.action.action.Action;

import external.com.fasterxml.jackson.core.JsonProcessingException;
import external.com.fasterxml.jackson.databind.JsonNode;
import external.com.fasterxml.jackson.databind.ObjectMapper;
import external.com.fasterxml.jackson.databind.node.ArrayNode;
import external.com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RemoteConnector {
    private static final Logger LOG = LoggerFactory.getLogger(RemoteConnector.class);
    public static final String SEND_ACTION = "/sendAction";
    public static final String GET_ACTIONS = "/getActions";
    public static final String CREATE_COLLABORATION_FILE = "/createCollaborationFile";
    public static final String GET_COLLABORATION_FILES = "/getCollaborationFiles";
    public static final String LOCALHOST = "http://localhost:";
    public static final String REMOTE_SERVER_URI = "http://203.0.113.10:";
    public static final String APPLICATION_JSON = "application/json";
    public static final String CONTENT_TYPE = "Content-Type";
    private static final int DEFAULT_PORT = 8080;
    private static final int UPDATE_FREQUENCY = 1;

    /**
     * Fixed identity with id 1, no workbook and lastUpdate 0. getUser hands out this same
     * instance, so changes made through its setters go into later requests.
     */
    private final User user = new User(1L, null, 0);
    private String baseURI;
    private ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    public RemoteConnector() {
        this(DEFAULT_PORT);
    }

    public RemoteConnector(int port) {
        // Every endpoint path is appended to this base, which is the remote server prefix followed
        // by the port; the no-argument constructor uses port 8080.
        baseURI = REMOTE_SERVER_URI + port;
    }

    public User getUser() {
        return user;
    }

    public void sendAction(Action action){
        // Only SpreadsheetAction and ViewAction messages are sent; any other message returns
        // without a request.
        if (!(action.getMessage() instanceof SpreadsheetAction)&&
                !(action.getMessage() instanceof ViewAction))
            return;

        try {
            String json = new ObjectMapper().writeValueAsString(new ActionStorage(user, action));
            String res = new HTMLRequest(baseURI + SEND_ACTION).withHeader(CONTENT_TYPE, APPLICATION_JSON).post(json);
            LOG.debug("Action {} was sent. Server respond: {}", action.getMessage(), res);
        } catch (Exception e) {
            // Any failure, including one while building the JSON, is logged and not rethrown.
            LOG.error("Fail to send {" + action.getMessage().name() + "} to server", e);
        }
    }

    public List<ActionStorage> getActions() {
        try {
            ObjectMapper mapper = new ObjectMapper();
            String json = mapper.writeValueAsString(user);
            String res = new HTMLRequest(baseURI + GET_ACTIONS).withHeader(CONTENT_TYPE, APPLICATION_JSON)
                    .get(json);
            // An element that fails to map to ActionStorage becomes null and is dropped by the
            // filter, so one bad element does not lose the rest.
            return parseJSON(res)
                    .stream()
                    .map(actions -> {
                        try {
                            return mapper.readValue(actions.toString(), ActionStorage.class);
                        } catch (JsonProcessingException e) {
                            LOG.error("Troubles with parsing HTML Actions", e);
                        }
                        return null;
                    })
                    .filter(Objects::nonNull).collect(Collectors.toList());
        } catch (JsonProcessingException e) {
            LOG.error("Troubles with parsing HTML Actions", e);
        } catch (IOException | InterruptedException e) {
            LOG.error("Troubles with send GET HTML Request", e);
        }
        // Reached only after a logged failure: an unreadable reply or a failed request yields an
        // empty list.
        return Collections.emptyList();
    }

    /**
     * Accepts an array or a single object. From an array only object elements are kept, so a reply
     * of [{...}, 5, {...}] gives two nodes. A lone object becomes a one-element list, and any
     * other reply, such as a number or text, gives an empty list.
     */
    private static List<ObjectNode> parseJSON(String json) throws JsonProcessingException {
        JsonNode jsonNode = new ObjectMapper().readTree(json);
        if (jsonNode instanceof ArrayNode)
            return StreamSupport.stream(jsonNode.spliterator(), false)
                    .filter(jsonObj -> jsonObj instanceof ObjectNode)
                    .map(jsonObj -> (ObjectNode) jsonObj)
                    .collect(Collectors.toList());
        if (jsonNode instanceof ObjectNode)
            return Collections.singletonList((ObjectNode) jsonNode);
        return Collections.emptyList();
    }
}
