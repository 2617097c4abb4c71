/*
 * Packs one of four jobs into a Runnable so it can be handed on and run later; the constructor
 * used fixes kind, and kind alone decides which branch run takes and how target and argument are
 * cast. Kind 0 delivers an Event to the handler held as the key of a Map.Entry. Kind 1 fails a
 * pending request on its client with a timeout. Kinds 2 and 3 act on an x_2 target, one after a
 * slow intent and one when processing begins.
 */
package app.dispatch;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.e_2;
import com.google.firebase.iid.i_2;
import com.google.firebase.iid.x_2;
import com.google.firebase.iid.y_2;
import com.google.firebase.iid.zzam;

import events.Event;
import events.EventHandler;

import java.util.Map;

public final class DispatchTask implements Runnable {
   public final Object target;
   public final Object argument;
   // Selects which of the tasks below this runnable performs.
   public final int kind;

   public void run() {
      switch(this.kind) {
      case 0:
         // The entry's value is never read; only its key, cast to EventHandler, receives the
         // event.
         Map.Entry entry = (Map.Entry) this.target;
         Event result = (Event) this.argument;
         ((EventHandler) entry.getKey()).handle(result);
         return;
      case 1:
         e_2 client = (e_2) this.target;
         int what = ((i_2) this.argument).a;
         // The lookup, removal and failure callback all run under the client's lock; when no entry
         // exists under the request's key, nothing is logged or failed.
         synchronized (client) {
            i_2 request = client.e.get(what);
            if (request != null) {
               // Initial builder capacity: 20 characters for "Timing out request: " plus up to 11
               // for an int such as -2147483648.
               int lengthHint = 31;
               Log.w("MessengerIpcClient", new StringBuilder(lengthHint).append("Timing out request: ").append(what).toString());
               client.e.remove(what);
               request.b(new zzam(3, "Timed out waiting for response"));
               client.c();
            }

         }
         return;
      case 2:
         x_2 service = (x_2) this.target;
         String action = ((Intent) this.argument).getAction();
         // Capacity is 41 characters of prefix plus 20 of suffix plus the action's length;
         // String.valueOf turns a null action into "null", matching what append writes.
         int lengthHint = String.valueOf(action).length() + 61;
         android.util.Log.w("EnhancedIntentService", new StringBuilder(lengthHint).append("Service took too long to process intent: ").append(action).append(" App may get closed.").toString());
         service.a();
         return;
      default:
         // Reached for kind 3 and any other value; 3 is the value of Log.DEBUG, so the message
         // prints only when debug logging is enabled for this tag.
         if (Log.isLoggable("EnhancedIntentService", 3)) {
            Log.d("EnhancedIntentService", "bg processing of the intent starting now");
         }

         ((y_2) this.argument).a.c(((x_2) this.target).a);
         ((x_2) this.target).a();
         return;
      }
   }

   public DispatchTask(x_2 service, Intent intent) {
      this.kind = 2;
      this.target = service;
      this.argument = intent;
   }

   public DispatchTask(y_2 worker, x_2 service) {
      this.kind = 3;
      this.argument = worker;
      this.target = service;
   }

   public DispatchTask(e_2 client, i_2 request) {
      this.kind = 1;
      this.target = client;
      this.argument = request;
   }

   public DispatchTask(Map.Entry entry, Event result) {
      this.kind = 0;
      this.target = entry;
      this.argument = result;
   }

}
