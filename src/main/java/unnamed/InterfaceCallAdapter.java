/*
 * Holds five untyped values whose roles depend on the interface it is called through. As a Rhino
 * ContextAction it calls a script function for a Java interface method. As a future resolver it
 * hands a block and the completer to an executor. As a Task continuation it passes the stored
 * values and the finished task to a ConfigFetchHandler static method. The fields must hold the
 * types the chosen method casts them to.
 */
package unnamed;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.work.Tracer;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextAction;
import org.mozilla.javascript.InterfaceAdapter;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.UniqueTag;
import org.mozilla.javascript.WrapFactory;

// The meaning of the stored values depends on which interface the instance is used through
public final class InterfaceCallAdapter implements Continuation, ContextAction, CallbackToFutureAdapter.Resolver {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * Stores the values in order without checks. The caller must match their types to the single
     * method that will be called.
     */
    public InterfaceCallAdapter(Object first, Object second, Object third, Object fourth, Object fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * Used for script calls: first is either a Callable or a Scriptable looked up by method name,
     * second is the scope, third is the Java this object, fourth is the interface Method and fifth
     * is its argument array, which may be null.
     */
    @Override // org.mozilla.javascript.ContextAction
    public Object run(Context context) {
        Scriptable scriptable2 = (Scriptable)this.second;
        Method method = (Method)this.fourth;
        Object[] args = (Object[])this.fifth;
        Object target = this.first;
        boolean isCallable = target instanceof Callable;
        Class<Void> voidType = void.class;
        Callable callable;
        if (isCallable) {
            callable = (Callable)target;
        } else {
            Scriptable scriptable = (Scriptable)target;
            String name = method.getName();
            Object property = ScriptableObject.u0(name, scriptable);
            // When the looked-up value equals UniqueTag.b, no script call is made. A message keyed
            // by the method name goes to Context.v0, and the result is null for void methods or
            // otherwise NativeJavaObject.f with the return type and null.
            if (property == UniqueTag.b) {
                Context.v0(ScriptRuntime.O("msg.undefined.function.interface", name));
                Class returnType = method.getReturnType();
                if (returnType == voidType) {
                    return null;
                }
                return NativeJavaObject.f(returnType, null);
            }
            // A value that is present but not Callable is thrown as the exception Context.t0
            // builds for the method name.
            if (!(property instanceof Callable)) {
                throw Context.t0("msg.not.function.interface", name);
            }
            callable = (Callable)property;
        }
        WrapFactory wrapFactory = context.J();
        // A null array is replaced by ScriptRuntime.z. Otherwise the caller's own array is changed
        // in place, so the caller sees the wrapped values afterwards.
        if (args == null) {
            args = ScriptRuntime.z;
        } else {
            int length = args.length;
            for (int i = 0; i != length; i++) {
                Object arg = args[i];
                // Strings, Numbers and Booleans pass unchanged, and every other element, null
                // included, is replaced by the wrap factory's result. For example, {"a", 5, list}
                // has only list replaced.
                if (!(arg instanceof String) && !(arg instanceof Number) && !(arg instanceof Boolean)) {
                    args[i] = wrapFactory.a(context, scriptable2, arg, null);
                }
            }
        }
        // The Java this object in third is wrapped with the same scope before the call, and second
        // is used as the scope both for wrapping and for the call.
        Object result = callable.d(context, scriptable2, wrapFactory.b(context, scriptable2, this.third, null), args);
        Class returnType = method.getReturnType();
        // Void methods drop the script result. Other methods pass it, with their return type, to
        // NativeJavaObject.f.
        if (returnType != voidType) {
            return NativeJavaObject.f(returnType, result);
        }
        return null;
    }

    /**
     * Used for futures: first is an Executor, second a Tracer, third a String label, fourth a
     * Function0 block and fifth a MutableLiveData.
     */
    @Override // androidx.concurrent.futures.CallbackToFutureAdapter$Resolver
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        Executor executor = (Executor)this.first;
        Tracer tracer = (Tracer)this.second;
        String label = (String)this.third;
        Function0 block = (Function0)this.fourth;
        MutableLiveData liveData = (MutableLiveData)this.fifth;
        // The work runs later on the executor. The completer is handed on to a DispatchRunnable2
        // of kind 2, so this method never completes the future itself.
        executor.execute(new DispatchRunnable2(tracer, label, block, liveData, completer, 2));
        return Unit.a;
    }

    /**
     * Used as a continuation: first is a ConfigFetchHandler, second and third are Tasks, fourth is
     * a Date and fifth is a Map. The finished task is passed last.
     */
    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        return ConfigFetchHandler.a((ConfigFetchHandler)this.first, (Task)this.second, (Task)this.third, (Date)this.fourth, (Map)this.fifth, task);
    }

    /**
     * Target, scope, this object, method and arguments go into first through fifth, the order in
     * which run reads them.
     */
    public InterfaceCallAdapter(InterfaceAdapter interfaceAdapter, Object target, Scriptable scriptable, Object thisObject, Method method, Object[] args) {
        this.first = target;
        this.second = scriptable;
        this.third = thisObject;
        this.fourth = method;
        this.fifth = args;
    }
}
