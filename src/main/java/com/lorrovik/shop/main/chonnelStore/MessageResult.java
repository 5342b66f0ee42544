/*
 * Response model that MessageActivity parses with Gson. It adds a ShowDynamic items list and a
 * MessagePrompt messageList to AbResult. MessageActivity reads only messageList and the inherited
 * result code and message.
 */
package com.lorrovik.shop.main.chonnelStore;

import com.andbase.library.http.model.AbResult;
import com.lorrovik.shop.main.shopmodel.ShowDynamic;

import java.util.List;

public class MessageResult extends AbResult {
   private List<ShowDynamic> items;
    private List<MessagePrompt> messageList;

    public List<ShowDynamic> getItems() {
        return items;
    }

    public void setItems(List<ShowDynamic> items) {
        this.items = items;
    }

    public List<MessagePrompt> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessagePrompt> messageList) {
        this.messageList = messageList;
    }
}
