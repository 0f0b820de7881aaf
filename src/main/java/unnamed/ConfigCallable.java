/*
 * Computes a value from the held X when called, with the kind choosing which static helper runs.
 */
package unnamed;

import io.appmetrica.analytics.impl.T;
import io.appmetrica.analytics.impl.X;

import java.util.concurrent.Callable;

public final class ConfigCallable implements Callable
{

  public final int kind;


  public final X source;
  
  public ConfigCallable(X paramX, int paramInt) {
    this.kind = paramInt;this.source = paramX;}

@Override
    public final Object call() {
      int i = this.kind;
      X localX = this.source;

// Kind 0 goes to T.a, kind 1 to X.f and any other kind to X.g, and the helper's result is returned
// unchanged.
switch(i)
{

 default:
            
              return X.g(localX);
	  case 1:
           
              return X.f(localX);
	  case 0: 
 
	return T.a(localX);}
}
}
