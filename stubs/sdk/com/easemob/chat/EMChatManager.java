/*
 * Stand-in for the Easemob 2.x chat SDK (not served here): part of a small in-process chat
 * service, written from this app's callers. See README, "stubs/".
 */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat service: accounts with passwords, each user's conversations, and the messages waiting
 * for a user who is not logged in, which reach the listeners when that user logs in.
 */
public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();

    private final Map<String, String> accounts = new HashMap<String, String>();
    private final Map<String, Hashtable<String, EMConversation>> conversations = new HashMap<String, Hashtable<String, EMConversation>>();
    private final Map<String, List<EMMessage>> offline = new HashMap<String, List<EMMessage>>();
    private final Map<EMEventListener, List<EMNotifierEvent.Event>> listeners = new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
    private String currentUser;

    public static EMChatManager getInstance() {
        return instance;
    }

    /**
     * A new app process starts with no user logged in and no listeners (EaseUI.init calls this);
     * the service's accounts and messages stay.
     */
    public synchronized void startClient() {
        currentUser = null;
        listeners.clear();
        connectionListeners.clear();
    }

    /**
     * Unlike the real SDK, which registers the account on Easemob's server over the network, this
     * stub only adds the name and password to an in-process map, throwing at once for a name
     * already taken.
     */
    public synchronized void createAccountOnServer(String username, String password) throws EaseMobException {
        if (accounts.containsKey(username)) {
            throw new EaseMobException("user already exist");
        }
        accounts.put(username, password);
    }

    /**
     * This stub runs the whole login on the caller's thread, calling connection listeners,
     * replaying waiting messages and calling the callback before it returns; the real SDK's login
     * works asynchronously against the server.
     */
    public void login(String username, String password, EMCallBack callBack) {
        List<EMMessage> waiting;
        synchronized (this) {
            if (!accounts.containsKey(username)) {
                callBack.onError(204, "user not found");
                return;
            }
            if (!accounts.get(username).equals(password)) {
                callBack.onError(202, "invalid password");
                return;
            }
            currentUser = username;
            waiting = offline.remove(username);
        }
        for (EMConnectionListener listener : connectionListeners()) {
            listener.onConnected();
        }
        if (waiting != null) {
            for (EMMessage message : waiting) {
                notify(EMNotifierEvent.Event.EventOfflineMessage, message);
            }
        }
        callBack.onSuccess();
    }

    public void logout() {
        synchronized (this) {
            currentUser = null;
        }
        for (EMConnectionListener listener : connectionListeners()) {
            listener.onDisconnected(207);
        }
    }

    public synchronized void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public synchronized void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    private synchronized List<EMConnectionListener> connectionListeners() {
        return new ArrayList<EMConnectionListener>(connectionListeners);
    }

    synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        listeners.put(listener, Arrays.asList(events));
    }

    public synchronized void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }

    /** The logged-in user's conversations, by the other user's name. */
    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        return new Hashtable<String, EMConversation>(conversationsOf(currentUser));
    }

    /** The logged-in user's conversation with username, empty if they have not talked yet. */
    public synchronized EMConversation getConversation(String username) {
        return conversationOf(currentUser, username);
    }

    /** Delivers a message of the logged-in user: at once if its receiver is logged in, else when they log in. */
    public void sendMessage(EMMessage message, EMCallBack callBack) {
        // Unlike the real SDK, which sends through Easemob's server, this stub delivers only
        // inside this process, keeping messages for a logged-out receiver in memory until that
        // user logs in.
        boolean online;
        synchronized (this) {
            if (currentUser == null || !currentUser.equals(message.getFrom())) {
                callBack.onError(201, "not logged in");
                return;
            }
            if (!accounts.containsKey(message.getTo())) {
                callBack.onError(204, "user not found");
                return;
            }
            conversationOf(message.getFrom(), message.getTo()).add(message, false);
            conversationOf(message.getTo(), message.getFrom()).add(message, true);
            online = message.getTo().equals(currentUser);
            if (!online) {
                List<EMMessage> waiting = offline.get(message.getTo());
                if (waiting == null) {
                    waiting = new ArrayList<EMMessage>();
                    offline.put(message.getTo(), waiting);
                }
                waiting.add(message);
            }
        }
        callBack.onSuccess();
        if (online) {
            notify(EMNotifierEvent.Event.EventNewMessage, message);
        }
    }

    private Hashtable<String, EMConversation> conversationsOf(String owner) {
        Hashtable<String, EMConversation> mine = conversations.get(owner);
        if (mine == null) {
            mine = new Hashtable<String, EMConversation>();
            if (owner != null) {
                conversations.put(owner, mine);
            }
        }
        return mine;
    }

    private EMConversation conversationOf(String owner, String other) {
        Hashtable<String, EMConversation> mine = conversationsOf(owner);
        EMConversation conversation = mine.get(other);
        if (conversation == null) {
            conversation = new EMConversation(other);
            mine.put(other, conversation);
        }
        return conversation;
    }

    private void notify(EMNotifierEvent.Event event, EMMessage message) {
        List<EMEventListener> targets = new ArrayList<EMEventListener>();
        synchronized (this) {
            for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : listeners.entrySet()) {
                if (entry.getValue().contains(event)) {
                    targets.add(entry.getKey());
                }
            }
        }
        for (EMEventListener listener : targets) {
            listener.onEvent(new EMNotifierEvent(event, message));
        }
    }
}
