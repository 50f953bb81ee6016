/*
 * Builds reflective Gson adapters for object types. create walks the requested class and each
 * superclass up to Object and keeps every declared field the Excluder allows in at least one
 * direction. Each kept field gets a JSON name and its own TypeAdapter, and these are stored in
 * order with an ObjectConstructor in the nested adapter a. That adapter writes an object by
 * emitting its serializable bound fields in map order. It reads by constructing an instance and
 * then setting each known deserializable property. The result is registered through
 * Gson.Internal.addGeneratedTypeAdapter, and the per-field lookup checks that registration before
 * applying an @Adapt annotation.
 */
package com.networkbench.com.google.gson.internal.a;

import com.networkbench.com.google.gson.FieldNamingStrategy;
import com.networkbench.com.google.gson.Gson;
import com.networkbench.com.google.gson.JsonSyntaxException;
import com.networkbench.com.google.gson.TypeAdapter;
import com.networkbench.com.google.gson.TypeAdapterFactory;
import com.networkbench.com.google.gson.annotations.Adapt;
import com.networkbench.com.google.gson.annotations.SerializedName;
import com.networkbench.com.google.gson.internal.$Gson$Types;
import com.networkbench.com.google.gson.internal.ConstructorConstructor;
import com.networkbench.com.google.gson.internal.Excluder;
import com.networkbench.com.google.gson.internal.ObjectConstructor;
import com.networkbench.com.google.gson.internal.Primitives;
import com.networkbench.com.google.gson.reflect.TypeToken;
import com.networkbench.com.google.gson.stream.JsonReader;
import com.networkbench.com.google.gson.stream.JsonToken;
import com.networkbench.com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public final class i
  implements TypeAdapterFactory
{
  private final Excluder c;
  private final ConstructorConstructor a_19;
  private final FieldNamingStrategy b;
  
  public i(ConstructorConstructor constructorConstructor, FieldNamingStrategy fieldNamingStrategy, Excluder excluder)
  {
    this.a_19 = constructorConstructor;
    this.b = fieldNamingStrategy;
    this.c = excluder;
  }
  
  /**
   * True only when neither the field's declared type nor the field itself is excluded for the
   * given direction; called once per direction, with serialize true and then false.
   */
  public boolean a(Field f, boolean serialize)
  {
    return (!this.c.excludeClass(f.getType(), serialize)) && (!this.c.excludeField(f, serialize));
  }
  
  private String a(Field f)
  {
    SerializedName serializedName = (SerializedName)f.getAnnotation(SerializedName.class);
    return serializedName == null ? this.b.translateName(f) : serializedName.value();
  }
  
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type)
  {
    Class raw = type.getRawType();
    // Primitive classes such as int.class are not assignable to Object, so the factory returns
    // null and Gson tries its other factories.
    if (!Object.class.isAssignableFrom(raw))
      return null;
    
    ObjectConstructor constructor = this.a_19.get(type);
    i.a result = new i.a(constructor, a(gson, type, raw));
    
    Gson.Internal.addGeneratedTypeAdapter(gson, result);
    
    return result;
  }
  
  private i.b a(final Gson context, final Field field, String name, final TypeToken<?> fieldType, boolean serialize, final boolean deserialize)
  {
    // Computed once per field so read can skip assigning null to a primitive, which Field.set
    // would reject with IllegalArgumentException.
    final boolean isPrimitive = Primitives.isPrimitive(fieldType.getRawType());
    
    return new i.b(name, serialize, deserialize)
    {
      // The field adapter is resolved when the bound field is built, during create, not on each
      // read or write.
      final TypeAdapter<?> typeAdapter = i.this.a(context, field, fieldType);
      
      @SuppressWarnings({"unchecked", "rawtypes"})
      void a(JsonWriter writer, Object value)
        throws IOException, IllegalAccessException
      {
        Object fieldValue = field.get(value);
        TypeAdapter t = this.typeAdapter;
        t.write(writer, fieldValue);
      }
      
      void a(JsonReader reader, Object value)
        throws IOException, IllegalAccessException
      {
        Object fieldValue = this.typeAdapter.read(reader);
        // For example, a JSON null for an int field leaves the value the constructor produced.
        if ((fieldValue != null) || (!isPrimitive))
          field.set(value, fieldValue);
      }
    };
  }
  
  private TypeAdapter<?> a(Gson context, Field field, TypeToken<?> fieldType)
  {
    TypeAdapter typeAdapter = context.getAdapter(fieldType);
    // @Adapt only replaces an adapter that Gson reports as generated; any other adapter returned
    // by getAdapter is used as is.
    if ((Gson.Internal.isGeneratedTypeAdapter(context, typeAdapter)) && (field.isAnnotationPresent(Adapt.class))) {
      Adapt adapt = (Adapt)field.getAnnotation(Adapt.class);
      return com.networkbench.com.google.gson.internal.a.a.a(context, this.a_19, adapt);
    }
    
    return typeAdapter;
  }
  
  /**
   * Keys are JSON names, and values are bound fields in declaration order, subclass fields before
   * superclass fields.
   */
  private Map<String, i.b> a(Gson context, TypeToken<?> type, Class<?> raw)
  {
    LinkedHashMap result = new LinkedHashMap();
    // An interface has no fields to bind, so its adapter reads and writes an empty object.
    if (raw.isInterface()) {
      return result;
    }
    
    Type declaredType = type.getType();
    while (raw != Object.class) {
      Field[] fields = raw.getDeclaredFields();
      for (Field field : fields) {
        boolean serialize = a(field, true);
        boolean deserialize = a(field, false);
        if ((serialize) || (deserialize)) {
          // Lets the bound field's get and set reach private fields.
          field.setAccessible(true);
          // Resolves type variables against the current type, so a field of type T in Box<T>
          // becomes String when the requested type is Box<String>.
          Type fieldType = $Gson$Types.resolve(type.getType(), raw, field.getGenericType());
          i.b boundField = a(context, field, a(field), 
            TypeToken.get(fieldType), serialize, deserialize);
          // A superclass field whose JSON name matches one already bound from a subclass makes put
          // return the earlier entry, and the build fails.
          i.b previous = (i.b)result.put(boundField.g, boundField);
          if (previous != null) {
            throw new IllegalArgumentException(declaredType + " declares multiple JSON fields named " + previous.g);
          }
        }
      }
      
      // Resolves the generic superclass against the current type so that type arguments carry up
      // to fields declared in parents.
      type = TypeToken.get($Gson$Types.resolve(type.getType(), raw, raw.getGenericSuperclass()));
      raw = type.getRawType();
    }
    return result;
  }
  
  /**
   * One JSON property: g is its name, h says whether it is written, i_4 says whether it is read,
   * and the two a methods move its value between the stream and an instance.
   */
  abstract static class b
  {
    final String g;
    final boolean h;
    final boolean i_4;
    
    protected b(String name, boolean serialized, boolean deserialized)
    {
      this.g = name;
      this.h = serialized;
      this.i_4 = deserialized;
    }
    
    abstract void a(JsonWriter paramJsonWriter, Object paramObject)
      throws IOException, IllegalAccessException;
    
    abstract void a(JsonReader paramJsonReader, Object paramObject)
      throws IOException, IllegalAccessException;
  }
  
  public static final class a<T> extends TypeAdapter<T>
  {
    private final ObjectConstructor<T> a;
    private final Map<String, i.b> b;
    
    private a(ObjectConstructor<T> constructor, Map<String, i.b> boundFields)
    {
      this.a = constructor;
      this.b = boundFields;
    }
    
    public T read(JsonReader in)
      throws IOException
    {
      Object instance;
      // A JSON null is consumed and yields null without constructing an instance.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      
      instance = this.a.construct();
      
      try {
        in.beginObject();
        while (in.hasNext())
        {
          String name = in.nextName();
          i.b field = (i.b)this.b.get(name);
          // Unknown names and fields excluded from deserialization have their whole value skipped,
          // so the reader stays aligned on the next name.
          if ((field == null) || (!field.i_4)) {
            in.skipValue();
          } else {
            field.a(in, instance); }
        }
      } catch (IllegalStateException e) {
        // Reader state errors, such as a non-object token where beginObject expects one, are
        // reported as a JSON syntax error.
        throw new JsonSyntaxException(e);
      } catch (IllegalAccessException e) {
        // The fields were made accessible when bound, so an access failure here is treated as an
        // internal error, not bad input.
        throw new AssertionError(e);
      }
      in.endObject();
      return (T) instance;
    }
    
    public void write(JsonWriter out, T value)
      throws IOException
    {
      if (value == null) {
        out.nullValue();
        return;
      }
      
      out.beginObject();
      try {
        // Fields with h false are left out entirely, name included.
        for (i.b boundField : this.b.values()) {
          if (boundField.h) {
            out.name(boundField.g);
            boundField.a(out, value);
          }
        }
      } catch (IllegalAccessException e) {
        throw new AssertionError();
      }
      out.endObject();
    }
  }
}
