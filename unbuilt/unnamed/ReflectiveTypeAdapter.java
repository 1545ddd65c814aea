/*
 * Template for an adapter that reads an object field by field from an o51 reader and writes it to
 * a v51 writer, driven by the bound fields in c02. b creates an accumulator, hands each matched
 * field to readField, and turns the result into the return value with finalize; c writes every
 * bound field of a non-null value in turn. Subclasses supply only those three steps.
 */
package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

/**
 * Base type adapter that reads and writes objects through their bound fields.
 */
public abstract class ReflectiveTypeAdapter extends ip2 {

  public final c02 boundFields;

  public ReflectiveTypeAdapter(c02 boundFields) {
    this.boundFields = boundFields;
  }

  public abstract Object createAccumulator();

  public abstract void readField(Object instance, o51 reader, zz1 field)
      throws IllegalAccessException, MalformedURLException, UnknownHostException, kb1;

  public abstract Object finalize(Object instance);

  @Override
  public final Object b(o51 in) throws MalformedURLException, UnknownHostException, kb1 {
    // When R() returns 9, the value is consumed with N() and null is returned without creating an
    // instance.
    if (in.R() == 9) {
      in.N();
      return null;
    } else {
      Object accumulator = this.createAccumulator();
      Map boundFields = this.boundFields.a;

      try {
        // e() and n() bracket the loop, so the reader stays inside one object while t() is true.
        in.e();

        while(in.t()) {
          String name = in.L();
          zz1 field = (zz1)boundFields.get(name);
          // Names with no bound field are skipped with X(), so extra input fields do not fail the
          // read.
          if (field == null) {
            in.X();
          } else {
            // The value for a bound name is left on the reader for readField to read.
            this.readField(accumulator, in, field);
          }
        }
      } catch (IllegalStateException e) {
        // Wrapped as x41 so callers see one exception type for malformed input.
        throw new x41(e, 4);
      } catch (IllegalAccessException e1) {
        // If ya1.o returns, the read ends with null and neither n() nor finalize runs.
        ya1.o("Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e1);
        return null;
      }

      // The object is closed only after every field is read; finalize then turns the accumulator
      // into the result.
      in.n();
      return this.finalize(accumulator);
    }
  }

  @Override
  public final void c(v51 out, Object value) throws IOException {
    if (value == null) {
      // A null value is written with t() alone; no j() or n() call follows.
      out.t();
    } else {
      out.j();

      try {
        // Fields are written in the order of list b, while reading looks them up by name in map a.
        for (zz1 boundField : (List<zz1>)this.boundFields.b) {
          boundField.a(out, value);
        }
      } catch (IllegalAccessException e) {
        // If ya1.o returns, the method exits without calling n(), after any fields already
        // written.
        ya1.o("Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e);
        return;
      }

      out.n();
    }
  }
}
